/*
 * Runnable that shows the text response's return code in a short toast over the text activity; the
 * response must be non-null, since it is used unchecked.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.CreateTextActivity;

public class TextErrorToast implements Runnable {

    final CreateTextActivity activity;
    final ApiResult response;

    public TextErrorToast(CreateTextActivity activity, ApiResult response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        Toast.makeText(this.activity, this.response.getReturnCode(), Toast.LENGTH_SHORT).show();
    }
}
