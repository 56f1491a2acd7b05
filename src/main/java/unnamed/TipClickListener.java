/*
 * Click listener that calls onTip on its activity whatever view was clicked; the view argument is
 * not read.
 */
package unnamed;

import android.view.View;

import com.iflytek.ui.CustomBaseActivity;

/**
 * View.OnClickListener that shows the activity's tip
 * @ClassName: TipClickListener
 */
public class TipClickListener implements View.OnClickListener{

    final CustomBaseActivity activity;

    public TipClickListener(CustomBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick (View v) {
        activity.onTip ();
    }
}
