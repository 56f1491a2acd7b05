/*
 * Applies a finished load-more request to the helper. It clears the loading-more flag and
 * dismisses the dialog first, then merges a successful AnchorList result or shows the result's
 * return code as a toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.bussness.AnchorListDialogHelper;

/**
 * Applies load-more result on UI thread.
 */
public class LoadedResultTask implements Runnable {
    final AnchorListDialogHelper helper;
    final ApiResult result;

    public LoadedResultTask(AnchorListDialogHelper owner, ApiResult result) {
        this.helper = owner;
        this.result = result;
    }

    @Override
    public void run() {
        AnchorListDialogHelper.setLoadingMore(helper, false);
        AnchorListDialogHelper.dismissDialogFrom(helper);
        // A null result ends here, after the flag and dialog are already reset.
        if (this.result != null) {
            if (this.result.isSuccess()) {
                // A successful result must be an AnchorList, as the cast requires.
                AnchorListDialogHelper.updateAnchorListFrom(helper, (AnchorList) this.result);
            } else {
                Toast.makeText(AnchorListDialogHelper.getActivity(helper), this.result.getReturnCode(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
