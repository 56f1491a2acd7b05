/*
 * Click listener that sends any click on its view to the held activity's goback method, without
 * looking at which view fired.
 */
package unnamed;

import android.view.View;

import com.iflytek.ui.CustomBaseActivity;

public class BackClickListener implements View.OnClickListener {

    final CustomBaseActivity activity;

    public BackClickListener(CustomBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.goback();
    }
}
