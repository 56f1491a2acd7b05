package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens the soft keyboard a moment after a dialog shows, once its text box can take the focus.
 */
public class KeyboardHelper {

	private static final long DELAY_MS = 300;

	public static void showKeyboardLater(final Context context) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
				}
			}
		}, DELAY_MS);
	}
}
