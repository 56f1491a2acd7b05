/*
 * Posted 1000 ms after scrolling stops. Rechecking scrollState keeps the letter tip visible if
 * scrolling resumed before this ran.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView.OnScrollListener;

class ScrollIdleTask implements Runnable {
	final ContactRingView view;

	ScrollIdleTask(ContactRingView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (view.scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			view.letterIndicator.setTipVisibility(View.INVISIBLE);
		}
	}
}
