/*
 * Completes a successful ring registration: it logs a statistics event, stores the returned user
 * info on the current account, shows a success toast, and finishes the activity with RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.RegisterRingActivity;

public class RegisterRingSuccessTask implements Runnable {

    final RegisterRingActivity activity;
    final ApiResult response;

    public RegisterRingSuccessTask(RegisterRingActivity activity, ApiResult response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        StatisticsUtil.onEvent(this.activity, "register_ringtone_success");
        // The response must be a UserResult. Any other ApiResult subtype throws ClassCastException
        // here.
        UserResult result = (UserResult) response;
        AccountSession.getInstance().getAccount().setUserBusiness(result.getUserInfo());
        Toast.makeText(this.activity, this.activity.getString(R.string.open_ring_success), Toast.LENGTH_SHORT).show();
        // setResult comes before finish so the caller receives RESULT_OK.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
