/*
 * Finishes a skin list load on the activity. It clears the pending-load flag and dismisses the
 * loading dialog, then passes a successful result to handleResponse or shows its return code as a
 * toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.VoiceSkinListActivity;

/**
 * Applies skin list load on main thread.
 */
public class SkinListLoadTask implements Runnable {
    final VoiceSkinListActivity activity;
    final ApiResult result;

    public SkinListLoadTask(VoiceSkinListActivity owner, ApiResult result) {
        this.activity = owner;
        this.result = result;
    }

    @Override
    public void run() {
        // The flag and dialog are reset before the result is checked, so both are cleared on
        // success and on failure.
        VoiceSkinListActivity.setPendingLoad(activity, false);
        activity.dismissLoadingDialog();
        // The result must not be null here, because isSuccess() is called on it directly.
        if (this.result.isSuccess()) {
            VoiceSkinListActivity.handleResponse(activity, this.result);
        } else {
            Toast.makeText(activity, this.result.getReturnCode(), Toast.LENGTH_SHORT).show();
        }
    }
}
