/*
 * Shows the result's return code as a short toast on the helper's activity.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.bussness.AnchorListDialogHelper;

/**
 * Shows error toast for pending API result.
 */
public class ShowErrorToastTask implements Runnable {
    final AnchorListDialogHelper helper;
    final ApiResult result;

    public ShowErrorToastTask(AnchorListDialogHelper owner, ApiResult result) {
        this.helper = owner;
        this.result = result;
    }

    @Override
    public void run() {
        // The result must not be null, because no null check is made before getReturnCode().
        Toast.makeText(AnchorListDialogHelper.getActivity(helper), result.getReturnCode(), Toast.LENGTH_SHORT).show();
    }
}
