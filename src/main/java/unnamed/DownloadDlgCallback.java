/*
 * Confirm handler for stopping a download: it closes the progress dialog if showing, stops the
 * download and tells the callback, if any, that it stopped; cancel does nothing.
 */
package unnamed;

import com.iflytek.upgrade.DownloadDlg;

public class DownloadDlgCallback implements ConfirmDialogCallback {
		final DownloadDlg dialog;
		public DownloadDlgCallback(DownloadDlg dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onConfirm() {
			if (DownloadDlg.getProgressDialog(dialog) != null
					&& DownloadDlg.getProgressDialog(dialog).isShowing())
				DownloadDlg.getProgressDialog(dialog).dismiss();
			this.dialog.stopDownload();
			if(DownloadDlg.getCallback(dialog)!=null){
				DownloadDlg.getCallback(dialog).onStop();
			}
		}

		@Override
		public void onCancel() {
		}
	}
