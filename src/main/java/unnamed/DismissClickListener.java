/*
 * Button handler that only dismisses the dialog it was clicked in, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.ui.create.CreateWorkActivity;

/**
 * 点击后关闭对话框。<br>
 */
public class DismissClickListener implements DialogInterface.OnClickListener {

	final CreateWorkActivity activity;

	/**
	 * 构造函数
	 * @param createWorkActivity
	 */
	public DismissClickListener(CreateWorkActivity createWorkActivity) {
		super();

		activity = createWorkActivity;
	}

	/**
	 * On click.
	 * @param oDialog
	 * @param oWhich
	 */
	@Override
	public void onClick(DialogInterface oDialog, int oWhich) {
		oDialog.dismiss();
	}
}
