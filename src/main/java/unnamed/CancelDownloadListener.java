/*
 * Cancel listener that prepareBgm attaches to its timed dialog. Cancelling that dialog calls the
 * owner's stopDownload, which cancels the clip loader and discards it.
 */
package unnamed;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnCancelListener {

	private final CreateRecordBgmEntity owner;
	
	CancelDownloadListener(CreateRecordBgmEntity owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.stopDownload();
	}

}
