/*
 * Builds a table when the class loads, indexed by RefreshState ordinal: CLICK_TO_REFRESH,
 * RELEASE_TO_REFRESH and DROP_DOWN_TO_REFRESH map to 1, 2 and 3, and other constants stay 0.
 */
package unnamed;

public class PullToRefreshSwitchMap {
	public static final int[] $SwitchMap$unnamed$PullToRefreshState = new int[RefreshState.values().length];

	static {
		try {
			$SwitchMap$unnamed$PullToRefreshState[RefreshState.CLICK_TO_REFRESH.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$PullToRefreshState[RefreshState.RELEASE_TO_REFRESH.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$PullToRefreshState[RefreshState.DROP_DOWN_TO_REFRESH.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
}
