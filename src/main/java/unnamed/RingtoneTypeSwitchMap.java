package unnamed;

/**
 * Switch map for ringtone target types and play states.
 */
public class RingtoneTypeSwitchMap {
    /**
     * Both arrays are indexed by ordinal and hold 1-based case numbers. 0 means no case, so
     * RingtoneType.None stays 0.
     */
    public static final int[] $SwitchMap$unnamed$RingtoneType = new int[RingtoneType.values().length];
    public static final int[] $SwitchMap$unnamed$PlayState;

    static {
        try {
            // Each entry is guarded, so a constant missing at run time is skipped instead of
            // failing class loading.
            $SwitchMap$unnamed$RingtoneType[RingtoneType.Ring.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$unnamed$RingtoneType[RingtoneType.Alarm.ordinal()] = 2;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$unnamed$RingtoneType[RingtoneType.Notification.ordinal()] = 3;
        } catch (NoSuchFieldError ignore) {
        }
        $SwitchMap$unnamed$PlayState = new int[PlayerState.values().length];
        try {
            $SwitchMap$unnamed$PlayState[PlayerState.PLAYING.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$unnamed$PlayState[PlayerState.UNINIT.ordinal()] = 2;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$unnamed$PlayState[PlayerState.READY.ordinal()] = 3;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$unnamed$PlayState[PlayerState.PAUSED.ordinal()] = 4;
        } catch (NoSuchFieldError ignore) {
        }
    }
}
