/*
 * Runnable that handles a color ring manager response on the activity and sorts it into three
 * outcomes. A success goes to activity.onRequestResult with its request code. A failed result is
 * reported with its return code as the toast text. A null response is treated as a network error
 * with the generic retry message. In both error paths the progress UI closes the same way: code
 * 173 dismisses the order task dialog or the loading dialog by request mode, and codes 11 and 10
 * also finish the list view refresh or load-more and stop that code's timer.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.sh.colorring.ColorRingManagerActivity;

/**
 * 彩铃管理请求回调类
 */
public class ColorRingResponseTask implements Runnable {
    final ColorRingManagerActivity activity;
    final ApiResult response;
    final int requestCode;

    public ColorRingResponseTask(ColorRingManagerActivity activity, ApiResult response, int requestCode) {
        this.activity = activity;
        this.response = response;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        if (response != null) {
            if (!response.isSuccess()) {
                // Code 173 uses a different progress UI from the list requests, chosen by the
                // activity's request mode.
                if (requestCode == 173) {
                    if (ColorRingManagerActivity.getRequestMode(activity) == 1) {
                        if (ColorRingManagerActivity.getOrderTask(activity) != null) {
                            ColorRingManagerActivity.getOrderTask(activity).dismissDialog();
                        }
                    } else {
                        ColorRingManagerActivity.dismissLoading(activity);
                    }
                    Toast.makeText(activity, response.getReturnCode(), Toast.LENGTH_SHORT).show();
                } else {
                    // 取消等待框
                    ColorRingManagerActivity.hideLoading(activity);
                    if (requestCode == 171) {
                        // For code 171 a failed response is cast to ColorRingListResult, so that
                        // request must always produce that type; its special code shows the empty
                        // layout instead of an error toast.
                        if (((ColorRingListResult) response).isSpecialCode()) {
                            ColorRingManagerActivity.showEmptyLayout(activity);
                        } else {
                            Toast.makeText(activity, response.getReturnCode(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, response.getReturnCode(), Toast.LENGTH_SHORT).show();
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
            } else {
                // Only successful responses reach the activity's result handler; every failure is
                // fully dealt with in this task.
                activity.onRequestResult(response, requestCode);
            }
        } else {
            // With no response object there is no return code to show, so the same cleanup runs
            // with the generic network retry message.
            if (requestCode == 173) {
                if (ColorRingManagerActivity.getRequestMode(activity) == 1) {
                    if (ColorRingManagerActivity.getOrderTask(activity) != null) {
                        ColorRingManagerActivity.getOrderTask(activity).dismissDialog();
                    }
                } else {
                    ColorRingManagerActivity.closeLoading(activity);
                }
                Toast.makeText(activity, activity.getString(R.string.network_exception_retry_later), Toast.LENGTH_SHORT).show();
            } else {
                // 取消等待框
                ColorRingManagerActivity.hideLoadingDialog(activity);
                Toast.makeText(activity, activity.getString(R.string.network_exception_retry_later), Toast.LENGTH_SHORT).show();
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
}
