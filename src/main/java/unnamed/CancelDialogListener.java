/*
 * Dialog cancel handler that forwards each cancel of the dialog, such as by the back key, to
 * ContactLoader.cancel.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.ui.create.CreateWorkActivity;

/**
 * 取消对话框的监听。<br>
 */
public class CancelDialogListener implements DialogInterface.OnCancelListener {

	final CreateWorkActivity activity;
	final ContactLoader loader;
	/**
	 * 构造函数
	 * @param createWorkActivity
	 * @param oLoader
	 */
	public CancelDialogListener(CreateWorkActivity createWorkActivity, ContactLoader oLoader) {
		super();

		activity = createWorkActivity;
		loader = oLoader;
	}

	/**
	 * On cancel.
	 * @param dialog
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		loader.cancel();
	}
}
