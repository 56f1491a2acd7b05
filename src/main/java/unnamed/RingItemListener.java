/*
 * Callbacks from SetMyWorkPopup. Both set methods receive the item passed to setRingItem.
 */
package unnamed;

// 铃声项目操作监听器接口
public interface RingItemListener {
    void onPhoneRingSelected();

    void onAlarmRingSelected();

    void onSmsRingSelected();

    void onDefaultRingSet(DownloadInfo ringInfo);

    void onContactRingSet(DownloadInfo ringInfo);

    void onCancelled();
}
