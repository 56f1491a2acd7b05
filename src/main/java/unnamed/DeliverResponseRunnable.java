/*
 * Holds an activity, a result and a result code so they can be handed over later as a Runnable.
 * Running it only forwards the result and code to the activity's onRequestResult.
 */
package unnamed;

import com.iflytek.ui.CustomBaseActivity;

/**
 * Runnable for delivering a response to the activity
 * @ClassName: DeliverResponseRunnable
 */
public class DeliverResponseRunnable implements Runnable {

    final CustomBaseActivity activity;

    final ApiResult response;

    final int resultCode;

    public DeliverResponseRunnable(CustomBaseActivity activity, ApiResult response,
            int resultCode) {
        this.activity = activity;
        this.response = response;
        this.resultCode = resultCode;
    }

    public void run () {
        activity.onRequestResult (response, resultCode);
    }
}
