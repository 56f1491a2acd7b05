/*
 * UI-thread action posted by BgmDownloadListener.onProgress. It dismisses the owning entity's
 * dialog and shows a toast saying the background-music download failed.
 */
package unnamed;

import android.widget.Toast;

class DownloadFailRunnable implements Runnable {

	private final BgmDownloadListener owner;
	
	DownloadFailRunnable(BgmDownloadListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.dismissDialog();
		Toast.makeText(owner.owner.activity, "下载背景音失败", Toast.LENGTH_LONG).show();
	}
	
}
