/*
 * Stops the dialog's download whenever it is dismissed; unlike the cancel path, it does not notify
 * the callback.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.upgrade.DownloadDlg;

public class DownloadDismissListener implements DialogInterface.OnDismissListener {
	final DownloadDlg dialog;
	public DownloadDismissListener(DownloadDlg dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface dlg) {
		dialog.stopDownload();
	}
}
