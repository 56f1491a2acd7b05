/*
 * Same ordinal-to-case table as PlayerStateSwitchMap, built on its own: UNINIT, READY and PLAYING
 * map to 1, 2 and 3, and other states to 0.
 */
package unnamed;

// Switch case indices for PlayerState values.
public class PlayerStateSwitchMapCopy {

    public static final int[] $SwitchMap$unnamed$PlayerState = new int[PlayerState.values().length];

    static {
        // A NoSuchFieldError for one constant is swallowed so the other slots still get filled.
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
