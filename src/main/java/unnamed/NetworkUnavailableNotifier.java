/*
 * Posted to the UI thread by HttpDownloadTask.run to call its listener's onNetworkUnavailable.
 */
package unnamed;

class NetworkUnavailableNotifier implements Runnable {
	final HttpDownloadTask task;

	NetworkUnavailableNotifier(HttpDownloadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.listener.onNetworkUnavailable();
	}
}
