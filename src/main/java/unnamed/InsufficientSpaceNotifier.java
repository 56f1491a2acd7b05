/*
 * Posted to the UI thread by HttpDownloadTask.run to call its listener's onInsufficientSpace.
 */
package unnamed;

class InsufficientSpaceNotifier implements Runnable {
	final HttpDownloadTask task;

	InsufficientSpaceNotifier(HttpDownloadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.listener.onInsufficientSpace();
	}
}
