/*
 * Runnable that hides the list activity's footer view when run; it reads the footer through the
 * activity's static accessor and does nothing if no footer is set.
 */
package unnamed;

import android.view.View;
import com.iflytek.ui.BaseScriptListActivity;

public class HideViewRunnable implements Runnable {

    final BaseScriptListActivity activity;

    public HideViewRunnable(BaseScriptListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (BaseScriptListActivity.getFooterView(this.activity) != null) {
            // GONE, so the footer also gives up its layout space.
            BaseScriptListActivity.getFooterView(this.activity).setVisibility(View.GONE);
        }

    }
}
