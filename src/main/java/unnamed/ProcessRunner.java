/*
 * Runs the given downloader's doDownload on whichever thread executes this Runnable.
 */
package unnamed;

/**
 * 
 * 处理Runner
 * 
 */
class ProcessRunner implements Runnable {
	final Downloader downloader;

	ProcessRunner(Downloader donwloader) {
		this.downloader = donwloader;
	}

	@Override
	public void run() {
		downloader.doDownload();
	}
}
