package unnamed;

// Maps PlayerState ordinals to the case labels of a switch over PlayerState.
public class RecordPlayerStateMap {
    public static final int[] $SwitchMap$unnamed$PlayerState = new int[PlayerState.values().length];

    static {
        // Guarded per constant, so a missing enum value leaves its slot 0, which matches no case.
        try {
            $SwitchMap$unnamed$PlayerState[PlayerState.PLAYING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$PlayerState[PlayerState.PAUSED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
