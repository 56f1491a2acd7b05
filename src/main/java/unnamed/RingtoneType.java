package unnamed;

/**
 * Ringtone set target types.
 */
public enum RingtoneType {
    /**
     * None gets no case number in AlarmTypeSwitchMap.
     */
    None,
    Ring,
    Alarm,
    Notification
}
