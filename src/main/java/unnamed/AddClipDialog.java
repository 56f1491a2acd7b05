/*
 * Shows a four-button sheet for adding a clip and passes the chosen button to an AddClipListener.
 * The dialog is built on the first show and then reused, so the buttons are found and wired only
 * once. Every click closes it afterwards, whether or not a listener handled it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.iflytek.shring.R;

public class AddClipDialog implements View.OnClickListener {

	private Context context;
	private BaseDialog dialog;

	private Button writeClipButton;
	private Button recordClipButton;
	private Button addSoundButton;
	private Button cancelAddButton;

	private AddClipListener listener;

	public AddClipDialog(Context context) {
		super();
		this.context = context;
	}

	private void buildView() {
		View addClipDialogView = LayoutInflater.from(this.context).inflate(
				R.layout.add_clip_dialog, null);
		// The context is cast to Activity to read the screen size, so passing any other Context
		// throws ClassCastException on the first show.
		ScreenSize screenSize = DisplayUtils.getScreenSize((Activity) context);
		// The sheet fills the width and takes half the screen height, e.g. 400 pixels on an
		// 800-pixel-tall screen.
		addClipDialogView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				screenSize.height / 2));
		writeClipButton = (Button) addClipDialogView
				.findViewById(R.id.write_clip);
		recordClipButton = (Button) addClipDialogView
				.findViewById(R.id.record_clip);
		addSoundButton = (Button) addClipDialogView.findViewById(R.id.add_sound);
		cancelAddButton = (Button) addClipDialogView
				.findViewById(R.id.cancel_add);
		writeClipButton.setOnClickListener(this);
		recordClipButton.setOnClickListener(this);
		addSoundButton.setOnClickListener(this);
		cancelAddButton.setOnClickListener(this);

		dialog = new BaseDialog(context);
		dialog.setContentView(addClipDialogView);
		// The back key cancels the dialog, but touches outside it do not.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
	}

	private void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void show() {
		if (dialog == null) {
			buildView();
		}
		dialog.show();
	}

	public void setListener(AddClipListener listener) {
		this.listener = listener;
	}

	public boolean isShowing() {
		return dialog != null ? dialog.isShowing() : false;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, a click only closes the dialog.
		if (listener == null) {
			dismissDialog();
			return;
		}

		switch (v.getId()) {
			case R.id.write_clip:
				listener.onWriteClip();
				break;
	
			case R.id.record_clip:
				listener.onRecordClip();
				break;
	
			case R.id.add_sound:
				listener.onAddSound();
				break;
	
			case R.id.cancel_add:
				listener.onCancelAdd();
				break;
	
			default:
				break;
		}
		// The dialog closes after the callback returns, so a listener that calls show() inside its
		// callback sees the dialog dismissed straight away.
		dismissDialog();
	}

}
