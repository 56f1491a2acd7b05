package unnamed;

import com.iflytek.ui.create.CreateRecordDialog;

public class VoiceChangeDoneRunnable implements Runnable {
	final CreateRecordDialog dialog;
	final String text;

	public VoiceChangeDoneRunnable(CreateRecordDialog dialog, String text) {
		this.dialog = dialog;
		this.text = text;
	}

	@Override
	public void run() {
		dialog.dismissProgressDialog();
		// Once loading ends, playback of text starts through the shared player service.
		CreateRecordDialog.callStartPlayback(dialog, dialog.getPlayerService(),
				text);
	}
}
