/*
 * Runs after a failed text request: it closes the loading dialog and shows a retry-later toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.ReferenceTextActivity;

public class ReferenceTextErrorTask implements Runnable {

    final ReferenceTextActivity activity;
    final int requestCode;

    public ReferenceTextErrorTask(ReferenceTextActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        this.activity.dismissLoadingDialog();
        Toast.makeText(activity,
                activity.getString(R.string.network_exception_retry_later),
                Toast.LENGTH_SHORT).show();

        // For request code -100 it also swaps the progress footer back to the more button, undoing
        // what ReferenceTextClickListener did, so the user can retry.
        if (requestCode == -100) {
            ReferenceTextActivity.removeProgressFooter(activity);
            ReferenceTextActivity.addMoreButton(activity);
        }
    }
}
