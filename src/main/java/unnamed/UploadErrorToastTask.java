package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.create.CreateWorkActivity;

public class UploadErrorToastTask implements Runnable {
    final CreateWorkActivity activity;

    public UploadErrorToastTask(CreateWorkActivity activity) {
        this.activity = activity;
    }

    /**
     * Unlike CreateWorkHttpErrorTask, this leaves queued handler messages in place and only hides progress and
     * shows a toast.
     */
    @Override
    public void run() {
        activity.dismissProgressDialog();
        Toast.makeText(activity, activity.getString(R.string.network_exception_retry_later), Toast.LENGTH_SHORT).show();
    }
}
