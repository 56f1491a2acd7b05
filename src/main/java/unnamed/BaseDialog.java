/*
 * Dialog base using the ListDialog theme, with no title bar and a transparent window background;
 * the other dialogs here are built on it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Window;

import com.iflytek.shring.R;

public class BaseDialog extends Dialog{
	public BaseDialog(Context context) {
		super(context, R.style.ListDialog_Theme);
		// Android requires this window feature to be requested before content is set, so it
		// belongs in the constructor.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
	}

}
