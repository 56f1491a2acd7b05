/*
 * Receives TipShowDialog button taps, each with the id the dialog was built with.
 */
package unnamed;

// 提示操作监听器接口
public interface TipActionListener {
    void onPositiveClicked(int id);

    void onNegativeClicked(int id);

    void onOkClicked(int id);
}
