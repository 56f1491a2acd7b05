package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.create.CreateWorkActivity;

public class CreateWorkHttpErrorTask implements Runnable {
    final CreateWorkActivity activity;

    public CreateWorkHttpErrorTask(CreateWorkActivity activity) {
        this.activity = activity;
    }

    /**
     * Clears every queued callback and message before hiding progress, so queued work on that
     * handler is dropped.
     */
    @Override
    public void run() {
        CreateWorkActivity.getMessageHandler(activity).removeCallbacksAndMessages(null);
        activity.dismissProgressDialog();
        Toast.makeText(activity, activity.getString(R.string.network_exception_retry_later), Toast.LENGTH_SHORT).show();
    }
}
