package unnamed;

import com.iflytek.ui.RegisterDiyRingActivity;

public class RegisterDiyRingActivitySuccessTask implements Runnable {

    final RegisterDiyRingActivity activity;
    final ApiResult response;

    public RegisterDiyRingActivitySuccessTask(RegisterDiyRingActivity activity, ApiResult response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        // Ring type 3 logs both success events, type 2 logs only the diy event, and other types
        // log none.
        if (RegisterDiyRingActivity.getRingType(this.activity) == 3) {
            StatisticsUtil.onEvent(activity, "register_diyring_success");
            StatisticsUtil.onEvent(activity, "register_ringtone_success");
        } else if (RegisterDiyRingActivity.getRingType(this.activity) == 2) {
            StatisticsUtil.onEvent(activity, "register_diyring_success");
        }
        // The response is then handed to the activity with request code 48.
        this.activity.onRequestResult(this.response, 48);
    }
}
