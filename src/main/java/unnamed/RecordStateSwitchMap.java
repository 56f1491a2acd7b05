/*
 * Lookup table from PlayerState ordinals to switch case numbers: PLAYING maps to 1, PAUSED to 2,
 * and every other state to 0.
 */
package unnamed;

public class RecordStateSwitchMap {
	public static final int[] $SwitchMap$unnamed$RecordState = new int[PlayerState
			.values().length];

	static {
		// A constant missing at run time raises NoSuchFieldError, which is caught and leaves that
		// entry at 0.
		try {
			$SwitchMap$unnamed$RecordState[PlayerState.PLAYING.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$unnamed$RecordState[PlayerState.PAUSED.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
	}
}
