/*
 * Click handler that closes the ring registration screen by finishing its activity, without
 * setting a result.
 */
package unnamed;

import android.view.View;

import com.iflytek.ui.RegisterRingActivity;

public class RegisterRingCloseListener implements View.OnClickListener {

    final RegisterRingActivity activity;

    public RegisterRingCloseListener(RegisterRingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
