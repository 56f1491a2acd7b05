/*
 * Runnable for a failed record-screen request: it dismisses the loading dialog and shows the
 * retry-later toast, then handles the pending request type.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.CreateRecordActivity;

public class RecordNetworkErrorRunnable implements Runnable {

    final CreateRecordActivity activity;

    public RecordNetworkErrorRunnable(CreateRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.dismissLoadingDialog();
        Toast.makeText(this.activity, this.activity.getString(R.string.network_exception_retry_later), Toast.LENGTH_SHORT).show();
        // Type 3 still saves as ringtone; the type is then set to -1 in every case.
        if (CreateRecordActivity.getRequestType(this.activity) == 3) {
            CreateRecordActivity.saveAsRingtone(this.activity);
        }

        CreateRecordActivity.setRequestType(this.activity, -1);
    }
}
