package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.control.CustomHorizontalScrollView;
import com.iflytek.ui.finering.FineRingActivity;

/**
 * Starts the horizontal scroller's check for the scroll coming to rest when the finger lifts; the
 * touch itself still goes to the scroller.
 */
public class ScrollTouchListener implements View.OnTouchListener {
	final FineRingActivity activity;

	public ScrollTouchListener(FineRingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			((CustomHorizontalScrollView) v).startScrollCheck();
		}
		return false;
	}
}
