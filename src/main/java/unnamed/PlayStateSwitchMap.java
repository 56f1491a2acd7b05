package unnamed;

/**
 * Switch map for play states.
 */
public class PlayStateSwitchMap {
    /**
     * Case numbers here differ from the PlayState map in RingtoneTypeSwitchMap. For example, PLAYING
     * is 3 here and 1 there.
     */
    public static final int[] $SwitchMap$unnamed$PlayState = new int[PlayerState.values().length];

    static {
        try {
            $SwitchMap$unnamed$PlayState[PlayerState.UNINIT.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$unnamed$PlayState[PlayerState.READY.ordinal()] = 2;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$unnamed$PlayState[PlayerState.PLAYING.ordinal()] = 3;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$unnamed$PlayState[PlayerState.PAUSED.ordinal()] = 4;
        } catch (NoSuchFieldError ignore) {
        }
    }
}
