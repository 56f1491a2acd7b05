/*
 * Button handler that runs CreateWorkActivity.cleanUp on the activity and then finishes it,
 * whichever dialog button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.ui.create.CreateWorkActivity;

/**
 * 退出编辑界面的事件处理。<br>
 */
public class ExitClickListener implements DialogInterface.OnClickListener {

	final CreateWorkActivity activity;

	/**
	 * 构造函数
	 * @param createWorkActivity
	 */
	public ExitClickListener(CreateWorkActivity createWorkActivity) {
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
		CreateWorkActivity.cleanUp(activity);
		activity.finish();
	}
}
