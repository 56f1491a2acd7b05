/*
 * Handles a click on the load-more control: it requests the next texts for the current category
 * using the current page's limit, then replaces the more button with a progress footer.
 */
package unnamed;

import android.view.View;

import com.iflytek.ui.ReferenceTextActivity;

public class ReferenceTextClickListener implements View.OnClickListener {

    final ReferenceTextActivity activity;

    public ReferenceTextClickListener(ReferenceTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ReferenceTextActivity.requestTexts(activity, ReferenceTextActivity.getCurrentCategory(activity), ReferenceTextActivity.getCurrentTextPage(activity).getLimit(), false);
        ReferenceTextActivity.removeMoreButton(activity);
        ReferenceTextActivity.addProgressFooter(activity);
    }
}
