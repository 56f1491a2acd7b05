/*
 * Handles the upload path response: on success the returned path becomes the work id and the
 * activity's pending action picks the next request; on failure the progress dialog is closed and
 * the server description is toasted.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.create.CreateWorkActivity;

public class QueryResultTask implements Runnable {
    final CreateWorkActivity activity;
    final UploadPathResponse response;

    public QueryResultTask(CreateWorkActivity activity, UploadPathResponse response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        if (response.isSuccess()) {
            // The work id is set first so it is in place before any follow-up request starts.
            // Pending actions 0, 1 and 3 each start a request; any other value, such as 2, stops
            // here without dismissing the progress dialog.
            CreateWorkActivity.setWorkId(activity, response.getPath());
            switch (CreateWorkActivity.getPendingAction(activity)) {
                case 0:
                    CreateWorkActivity.requestTimeoutFor(activity);
                    return;
                case 1:
                    CreateWorkActivity.submitCreateRequestFor(activity);
                    return;
                case 3:
                    CreateWorkActivity.submitRecordRequestFor(activity);
                    return;
                default:
                    return;
            }
        } else {
            activity.dismissProgressDialog();
            Toast.makeText(activity, response.getReturnDesc(), Toast.LENGTH_SHORT).show();
        }
    }
}
