/*
 * Two-button confirmation alert that routes its buttons to a ConfirmDialogCallback: positive calls
 * onConfirm and negative calls onCancel. Cancelling by other means, such as the back key, also
 * calls onCancel through the cancel override, and the search key is swallowed.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.iflytek.shring.R;

public class ConfirmDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private ConfirmDialogCallback callback;
    
	public ConfirmDialog(Context context, String title, String message) {
		super(context);
		setTitle(title);
		setMessage(message);
		// Button labels come from the app's ok and cancel strings; the other constructor takes
		// them as arguments.
		setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), this);
		setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), this);
	}

    public ConfirmDialog(Context context, String title, String message, String okText, String cancelText) {
        super(context);
        setTitle(title);
        setMessage(message);
        setButton(DialogInterface.BUTTON_POSITIVE, okText, this);
        setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, this);
    }
	
	public void setCallback(ConfirmDialogCallback callback) {
        this.callback = callback;
    }
	
	@Override
	public void cancel() {
	    if (callback != null) {
            callback.onCancel();
        }
        
	    super.cancel();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	    switch(which) {
	    case DialogInterface.BUTTON_NEGATIVE:
	        if (callback != null) {
                callback.onCancel();
            }
	        break;
        case DialogInterface.BUTTON_POSITIVE:
            if (callback != null) {
                callback.onConfirm();
            }
            break;
        }
	    
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the search key so that it never reaches the default key handling.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        
        return super.onKeyDown(keyCode, event);
    }
	
}
