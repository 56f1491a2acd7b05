/*
 * Load callback for the background-music clip. Any progress report posts DownloadFailRunnable to
 * the UI thread. Completion starts the owner's mixing thread through startDownloadThread.
 */
package unnamed;

class BgmDownloadListener implements LoadListener {

	final CreateRecordBgmEntity owner;
	
	BgmDownloadListener(CreateRecordBgmEntity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onProgress(int percent) {
		owner.activity.runOnUiThread(new DownloadFailRunnable(this));
	}

	@Override
	public void onFinished(Object target) {
		owner.startDownloadThread();
	}

}
