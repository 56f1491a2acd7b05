/*
 * Waits for the category scroll view's next layout pass, then unregisters itself and scrolls the
 * view right by one column width.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.iflytek.ui.ReferenceTextActivity;

public class ScrollOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ReferenceTextActivity activity;

    public ScrollOnLayoutListener(ReferenceTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removing the listener first means the scroll happens once; otherwise each later layout
        // pass would scroll the view again.
        ReferenceTextActivity.getCategoryScrollView(activity).getViewTreeObserver().removeGlobalOnLayoutListener(this);
        ReferenceTextActivity.getCategoryScrollView(activity).scrollBy(ReferenceTextActivity.getColumnWidth(activity), 0);
    }
}
