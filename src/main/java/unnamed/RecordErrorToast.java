/*
 * Runnable that shows the record response's return code in a short toast over the record activity;
 * the response is used unchecked, so it must be non-null.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.CreateRecordActivity;

public class RecordErrorToast implements Runnable {

    final CreateRecordActivity activity;
    final ApiResult response;

    public RecordErrorToast(CreateRecordActivity activity, ApiResult response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        Toast.makeText(this.activity, this.response.getReturnCode(), Toast.LENGTH_SHORT).show();
    }
}
