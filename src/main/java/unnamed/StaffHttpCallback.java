/*
 * Receives staff-screen HTTP results and moves their handling onto the activity's UI thread. A
 * null result is routed to onHttpRequestError with code -1, so it ends in
 * StaffNetworkErrorRunnable like any request error. A successful staff list is cast and sorted
 * before posting. Every non-null result is then posted to StaffResponseRunnable.
 */
package unnamed;

import com.iflytek.ui.sh.staff.StaffManagementActivity;

public class StaffHttpCallback implements HttpRequestListener {
    final StaffManagementActivity activity;

    public StaffHttpCallback(StaffManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHttpRequestCompleted(ApiResult result, int requestCode) {
        if (result == null) {
            onHttpRequestError(-1, requestCode, null);
        } else {
            // 163: staff list request
            if (163 == requestCode && result.isSuccess()) {
                StaffListResult staffResult = (StaffListResult) result;
                staffResult.sortStaffs();
            }

            activity.runOnUiThread(new StaffResponseRunnable(this, result, requestCode));
        }
    }

    @Override
    public void onHttpRequestError(int error, int requestCode, String message) {
        activity.runOnUiThread(new StaffNetworkErrorRunnable(this));
    }
}
