package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.ui.create.CreaterView;

/**
 * Touch listener of the creater view.
 */
public class CreaterTouchListener implements View.OnTouchListener {

	final CreaterView createrView;

	/**
	 * Instantiates a new creater touch listener.
	 * 
	 * @param createrView
	 *            the creater view
	 */
	public CreaterTouchListener(CreaterView createrView) {
		super();

		this.createrView = createrView;
	}

	/**
	 * 触摸未启用时拦截触摸事件。<br>
	 * @param view
	 * @param event
	 * @return whether the event is consumed
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returning true consumes the event, so while touch is disabled the view never receives
		// it; when enabled it passes through.
		return !createrView.interactive;
	}
}
