/*
 * Builds a table once, when the class loads, indexed by PlayerState ordinal: UNINIT, READY,
 * PLAYING and PAUSED map to 1 through 4, and every other constant stays 0.
 */
package unnamed;

public class PlayerStateSwitchMap3 {
	public static final int[] $SwitchMap$unnamed$PlayerState = new int[PlayerState.values().length];

	static {
		try {
			// Each entry is guarded, so a constant missing at run time raises NoSuchFieldError and
			// leaves its slot at 0 instead of failing class loading.
			$SwitchMap$unnamed$PlayerState[PlayerState.UNINIT.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$PlayerState[PlayerState.READY.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$PlayerState[PlayerState.PLAYING.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$unnamed$PlayerState[PlayerState.PAUSED.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
	}
}
