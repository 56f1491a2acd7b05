/*
 * Table indexed by PlayerState ordinal that gives UNINIT, READY and PLAYING the switch values 1, 2
 * and 3; every other state's slot stays 0.
 */
package unnamed;

// Maps PlayerState ordinals to the case labels of a switch over PlayerState.
public class PlaybackStateMap {
    public static final int[] $SwitchMap$unnamed$PlayerState = new int[PlayerState.values().length];

    static {
        // A constant absent at run time leaves its slot at 0 rather than making class setup fail.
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
