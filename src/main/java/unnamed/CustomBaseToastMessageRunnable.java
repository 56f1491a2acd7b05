package unnamed;

import android.widget.Toast;

import com.iflytek.ui.CustomBaseActivity;

/**
 * Runnable for showing the response message as a toast
 * @ClassName: CustomBaseToastMessageRunnable
 */
public class CustomBaseToastMessageRunnable implements Runnable {

    final CustomBaseActivity activity;

    final int resultCode;

    final ApiResult response;

    public CustomBaseToastMessageRunnable(CustomBaseActivity activity, int resultCode,
            ApiResult response) {
        this.activity = activity;
        this.resultCode = resultCode;
        this.response = response;
    }

    public void run () {
        // Only a positive result code shows a toast. For those codes, response must be non-null.
        if (resultCode > 0) {
            Toast.makeText (activity, response.getReturnCode (), Toast.LENGTH_SHORT).show ();
        }
    }
}
