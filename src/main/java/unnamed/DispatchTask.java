/*
 * Routes a finished request back to the activity: a null response shows the busy toast, otherwise
 * requestCode chooses the activity handler and casts the response to the result type that handler
 * takes.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.create.CreateWorkActivity;

public class DispatchTask implements Runnable {
    final CreateWorkActivity activity;
    final ApiResult response;
    final int requestCode;

    public DispatchTask(CreateWorkActivity activity, ApiResult response, int requestCode) {
        this.activity = activity;
        this.response = response;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        // Null is checked before the switch, so each handler below gets a non-null response.
        if (response == null) {
            Toast.makeText(activity, activity.getString(R.string.system_busy), Toast.LENGTH_SHORT).show();
            return;
        }

        // Codes 71, 120 and 121 cast to a specific result class, so the response for those codes
        // must be that subclass or the cast throws ClassCastException; unknown codes are ignored.
        switch (requestCode) {
            case 71:
                CreateWorkActivity.handleClipListResultFor(activity, (AnchorList) response);
                return;
            case 78:
                CreateWorkActivity.handleColorRingResultFor(activity, response);
                return;
            case 116:
                CreateWorkActivity.postRingDeleteFor(activity, response);
                return;
            case 117:
                CreateWorkActivity.postRingSavedFor(activity, response);
                return;
            case 118:
                CreateWorkActivity.postRingUpdateFor(activity, response);
                return;
            case 120:
                CreateWorkActivity.postRingListFor(activity, (SoundCategoryResult) response);
                return;
            case 121:
                CreateWorkActivity.postRingDetailFor(activity, (SoundListResult) response);
                return;
            default:
                return;
        }
    }
}
