package unnamed;

import android.os.Handler;

import com.iflytek.control.MyAdapterView;

/**
 * Waits for the adapter view's data to settle before firing its selection. The SyntheticAccessMarker
 * argument is ignored.
 */
public class DeferredLayoutHandler extends Handler implements Runnable {
	
	final MyAdapterView view;
	
	private DeferredLayoutHandler(MyAdapterView adapterView) {
		this.view = adapterView;
	}
	
	public DeferredLayoutHandler(MyAdapterView adapterView,SyntheticAccessMarker scrollHelper2) {
		this(adapterView);
	}

	// re-posts itself until the view's data has settled
	@Override
	public void run() {
		// Reposts to this handler's looper while data is still marked changed.
		if (view.dataChanged)
			post(this);
		else
			MyAdapterView.fireSelection(view);
	}
	
}
