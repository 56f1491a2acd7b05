/*
 * Click handler that passes the ring registration submit action to the activity's static
 * submitRegistration helper and does nothing else itself.
 */
package unnamed;

import android.view.View;

import com.iflytek.ui.RegisterRingActivity;

public class RegisterRingSubmitListener implements View.OnClickListener {

    final RegisterRingActivity activity;

    public RegisterRingSubmitListener(RegisterRingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RegisterRingActivity.submitRegistration(this.activity);
    }
}
