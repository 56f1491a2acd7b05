/*
 * Progress dialog that swallows the search key and reports back key presses to an optional
 * listener before normal handling, which can still cancel the dialog.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

public class KeyInterceptDialog extends ProgressDialog{
	private KeyBackListener keyListener;
	
	public KeyInterceptDialog(Context context) {
		super(context);
	}

	public KeyInterceptDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public void setKeyListener(KeyBackListener keyListener){
		this.keyListener = keyListener;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_SEARCH){
			// Returning true consumes the search key, so the dialog ignores it.
			return true;
		}else{
			if(keyCode == KeyEvent.KEYCODE_BACK && keyListener != null){
				keyListener.onBackPressed();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
