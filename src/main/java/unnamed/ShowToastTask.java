/*
 * When run, shows the message given at construction as a short toast on the helper's activity.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.bussness.AnchorListDialogHelper;

/**
 * Shows a simple toast for helper.
 */
public class ShowToastTask implements Runnable {
    final AnchorListDialogHelper helper;
    final String message;

    public ShowToastTask(AnchorListDialogHelper owner, String msg) {
        this.helper = owner;
        this.message = msg;
    }

    @Override
    public void run() {
        // Reads the activity from the helper at run time, not at construction.
        Toast.makeText(AnchorListDialogHelper.getActivity(helper), message, Toast.LENGTH_SHORT).show();
    }
}
