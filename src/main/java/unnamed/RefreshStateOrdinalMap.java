package unnamed;

// Maps refresh states to the case indices used when switching on them.
public class RefreshStateOrdinalMap {

	/**
	 * Indexed by ordinal. Values 1 to 3 are case labels, and any state not set here stays 0 and
	 * matches no case.
	 */
	public static final int[] $SwitchMap$unnamed$RefreshState = new int[RefreshState.values().length];

	static {
		// Catching NoSuchFieldError lets the class still load if the enum lacks this constant.
		try {
			$SwitchMap$unnamed$RefreshState[RefreshState.CLICK_TO_REFRESH
					.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$RefreshState[RefreshState.RELEASE_TO_REFRESH
					.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$RefreshState[RefreshState.DROP_DOWN_TO_REFRESH
					.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
}
