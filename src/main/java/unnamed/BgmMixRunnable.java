package unnamed;

/**
 * process() blocks this worker thread; finishDownload then hands playback to the UI thread.
 */
class BgmMixRunnable implements Runnable {

	private final CreateRecordBgmEntity owner;
	
	BgmMixRunnable(CreateRecordBgmEntity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.bgmDownloader.process();
		owner.finishDownload();
	}
	
}
