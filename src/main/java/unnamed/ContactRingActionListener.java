package unnamed;

/**
 * Receives row positions from RingtoneAdapter's play and set buttons.
 */
public interface ContactRingActionListener {
    /**
     * 播放指定位置的铃声
     */
    public void onPlayRingtone(int position);
    /**
     * 设置指定位置的铃声
     */
    public void onSetRingtone(int position);
}
