/*
 * Table from PlayerState ordinal to case number, with UNINIT, READY and PLAYING mapped to 1, 2 and
 * 3; any other state stays 0.
 */
package unnamed;

// Switch case indices for PlayerState values.
public class PlayerStateSwitchMap {

    public static final int[] $SwitchMap$unnamed$PlayerState = new int[PlayerState.values().length];

    static {
        // Separate try blocks let a missing constant leave only its own slot at 0.
        try {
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
    }
}
