package unnamed;

import android.widget.Toast;

import com.iflytek.ui.CreateRecordActivity;

public class RecordSetRingResultHandler implements Runnable {

    final CreateRecordActivity activity;
    final ApiResult response;

    public RecordSetRingResultHandler(CreateRecordActivity activity, ApiResult response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        // Success only shows the return code.
        if (this.response.isSuccess()) {
            Toast.makeText(this.activity, this.response.getReturnCode(), Toast.LENGTH_LONG).show();
        } else {
            // The service code is read from getReturnDesc and compared as a string.
            String code = this.response.getReturnDesc();
            if ("7019".equals(code)) {
                // 7019, 7011 and 7010 map to 3, 2 and 1; the second argument is always 1 here.
                CreateRecordActivity.setPendingAction(this.activity, 3, 1);
            } else if ("7011".equals(code)) {
                CreateRecordActivity.setPendingAction(this.activity, 2, 1);
            } else if ("7010".equals(code)) {
                CreateRecordActivity.setPendingAction(this.activity, 1, 1);
            } else {
                Toast.makeText(this.activity, this.response.getReturnCode(), Toast.LENGTH_LONG).show();
            }
        }

    }
}
