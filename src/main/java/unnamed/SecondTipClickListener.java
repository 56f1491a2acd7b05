/*
 * Click listener that calls the activity's onTip whatever view was clicked, the same as
 * TipClickListener.
 */
package unnamed;

import android.view.View;

import com.iflytek.ui.CustomBaseActivity;

/**
 * View.OnClickListener that shows the activity's tip
 */
public class SecondTipClickListener implements View.OnClickListener {

    final CustomBaseActivity activity;

    public SecondTipClickListener(CustomBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick (View v) {
        activity.onTip ();
    }
}
