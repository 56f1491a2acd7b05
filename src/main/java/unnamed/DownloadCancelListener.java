/*
 * When the download dialog is cancelled, stops its download, then tells the dialog's callback, if
 * one is set, that the download stopped.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.upgrade.DownloadDlg;

public class DownloadCancelListener implements DialogInterface.OnCancelListener {
	final DownloadDlg dialog;
	public DownloadCancelListener(DownloadDlg dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.dialog.stopDownload();
		if(DownloadDlg.getCallback(this.dialog)!=null){
			DownloadDlg.getCallback(this.dialog).onStop();
		}
	}
}
