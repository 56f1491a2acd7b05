/*
 * Delayed task that hides the letter hint only if the list is still idle, so a scroll resumed
 * during the delay keeps the hint visible.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

class IdleScrollRunnable implements Runnable
{

    final RingContactPickerPage page;

    IdleScrollRunnable(RingContactPickerPage ringcontactpickerpage)
    {
        page = ringcontactpickerpage;
    }

    public void run()
    {
        if(page.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) 
        	page.letterHint.setTipVisibility(View.INVISIBLE);
    }
}
