package unnamed;

import android.widget.Toast;

import com.iflytek.ui.create.CreateRecordDialog;

public class AudioErrorToastRunnable implements Runnable {
	final CreateRecordDialog dialog;

	public AudioErrorToastRunnable(CreateRecordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// Unlike AudioErrorRunnable, this leaves any progress dialog showing.
		Toast.makeText(dialog.context, "音频处理出错", Toast.LENGTH_SHORT).show();
	}
}
