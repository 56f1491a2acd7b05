package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.control.CustomHorizontalScrollView;

/**
 * Starts the horizontal scroller's check for the scroll coming to rest when the finger lifts; the
 * touch itself still goes to the scroller.
 */
public class ScrollerTouchListener implements View.OnTouchListener {
	final WriteTextDialog fragment;

	public ScrollerTouchListener(WriteTextDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			((CustomHorizontalScrollView) v).startScrollCheck();
		}
		return false;
	}
}
