package unnamed;

import android.view.View;

import com.iflytek.ui.MyCenterActivity;

/**
 * Click listener for MyCenterActivity. onClick has no effect.
 */
public class MyCenterClickListener extends ClickListenerBase {

    final MyCenterActivity activity;

    public MyCenterClickListener(MyCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
