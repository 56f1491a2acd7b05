package unnamed;

/**
 * Ringtone set target types.
 */
public enum RingtoneType {
    /**
     * None gets no case number in RingtoneTypeSwitchMap.
     */
    None,
    Ring,
    Alarm,
    Notification
}
