/*
 * Lazily builds a dialog with three labelled action buttons and a cancel button, and maps each tap
 * to an integer for a ClipActionListener. show builds the view on its first call and reuses the
 * same dialog afterwards. onClick reports 0, 1, 2 or 3 for the write, record, sound and cancel
 * buttons, then dismisses the dialog. Without a listener, any tap just closes the dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.iflytek.shring.R;

public class ClipDialog implements View.OnClickListener {

	private Button writeButton;
	private Button recordButton;
	private Button addSoundButton;
	private Button cancelButton;
	private BaseDialog dialog;
	private ClipActionListener listener;
	private Context context;
	private String writeLabel;
	private String recordLabel;
	private String soundLabel;

	public ClipDialog(Context context, String label1, String label2, String label3) {
		this.context = context;
		this.writeLabel = label1;
		this.recordLabel = label2;
		this.soundLabel = label3;
	}

	// dialog初始化
	private void buildDialog() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.add_clip_dialog, null);
		// The context must be an Activity because the screen size is read from it. The content
		// view is sized to full width and half the screen height; for example, a 1920 px tall
		// screen gives 960.
		ScreenSize screenSize = DisplayUtils.getScreenSize((Activity) context);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenSize.height / 2);
		view.setLayoutParams(layoutParams);
		writeButton = (Button) view.findViewById(R.id.write_clip);
		recordButton = (Button) view.findViewById(R.id.record_clip);
		addSoundButton = (Button) view.findViewById(R.id.add_sound);
		writeButton.setText(writeLabel);
		recordButton.setText(recordLabel);
		addSoundButton.setText(soundLabel);
		cancelButton = (Button) view.findViewById(R.id.cancel_add);
		writeButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		addSoundButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		dialog = new BaseDialog(context);
		dialog.setContentView(view);
		// The back key cancels the dialog but a touch outside it does not. Cancelling this way
		// bypasses onClick, so the listener receives no code.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
	}

	// 弹出窗的dismiss
	private void dismissDialog() {
		if (null != dialog) {
			dialog.dismiss();
		}
	}

	// 显示弹出窗
	public void show() {
		if (null == dialog)
			buildDialog();
		dialog.show();
	}

	public void setListener(ClipActionListener listener) {

		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			dismissDialog();
			return;
		} else {
			// A view id that is not in the switch still dismisses the dialog without calling the
			// listener.
			switch (v.getId()) {
			case R.id.write_clip:
				listener.onClipAction(0);
				break;
			case R.id.record_clip:
				listener.onClipAction(1);
				break;
			case R.id.add_sound:
				listener.onClipAction(2);
				break;
			case R.id.cancel_add:
				listener.onClipAction(3);
				break;
			}
			dismissDialog();
		}
	}




}
