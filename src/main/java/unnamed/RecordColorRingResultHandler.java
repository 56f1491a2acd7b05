package unnamed;

import android.widget.Toast;

import com.iflytek.ui.CreateRecordActivity;

public class RecordColorRingResultHandler implements Runnable {

    final CreateRecordActivity activity;
    final ApiResult response;

    public RecordColorRingResultHandler(CreateRecordActivity activity, ApiResult response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        // Success goes straight to saving as ringtone, with no toast.
        if (this.response.isSuccess()) {
            CreateRecordActivity.saveAsRingtone(this.activity);
        } else {
            // The service code is read from getReturnDesc and compared as a string.
            String code = this.response.getReturnDesc();
            if ("7019".equals(code)) {
                // 7019, 7011 and 7010 map to 3, 2 and 1; the second argument is always 3 here.
                CreateRecordActivity.setPendingAction(this.activity, 3, 3);
            } else if ("7011".equals(code)) {
                CreateRecordActivity.setPendingAction(this.activity, 2, 3);
            } else if ("7010".equals(code)) {
                CreateRecordActivity.setPendingAction(this.activity, 1, 3);
            } else {
                Toast.makeText(this.activity, this.response.getReturnCode(), Toast.LENGTH_LONG).show();
            }
        }

    }
}
