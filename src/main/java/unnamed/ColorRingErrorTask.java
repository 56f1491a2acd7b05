/*
 * Runnable that reacts to a failed color ring manager request by closing whichever progress
 * indicator that request used and showing a network retry toast. Request code 173 is handled on
 * its own: the activity's request mode picks between the order task's dialog and the loading
 * dialog. Every other code ends loading. Codes 11 and 10 also call onRefreshComplete or
 * hideLoadMore on the list view and stop the activity's timer for that code.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.sh.colorring.ColorRingManagerActivity;

/**
 * 彩铃管理错误处理类
 */
public class ColorRingErrorTask implements Runnable {
    final ColorRingManagerActivity activity;
    final int requestCode;

    public ColorRingErrorTask(ColorRingManagerActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        if (requestCode == 173) {
            if (ColorRingManagerActivity.getRequestMode(activity) == 1) {
                // The order task may not exist, so its dialog is dismissed only when the task is
                // present.
                if (ColorRingManagerActivity.getOrderTask(activity) != null) {
                    ColorRingManagerActivity.getOrderTask(activity).dismissDialog();
                }
            } else {
                ColorRingManagerActivity.closeLoadingDialog(activity);
            }
            Toast.makeText(activity, activity.getString(R.string.network_exception_retry_later), Toast.LENGTH_SHORT).show();
        } else {
            // 取消等待框
            ColorRingManagerActivity.endLoading(activity);
            Toast.makeText(activity, activity.getString(R.string.network_exception_retry_later), Toast.LENGTH_SHORT).show();
            // Only codes 11 and 10 touch the list view and the timer; any other code stops after
            // the toast.
            if (requestCode == 11) {
                if (ColorRingManagerActivity.getListView(activity) != null) {
                    ColorRingManagerActivity.getListView(activity).onRefreshComplete();
                }
                activity.stopTimer(requestCode);
            } else if (requestCode == 10) {
                if (ColorRingManagerActivity.getListView(activity) != null) {
                    ColorRingManagerActivity.getListView(activity).hideLoadMore();
                }
                activity.stopTimer(requestCode);
            }
        }
    }
}
