package unnamed;

/**
 * Forwards download progress percentages to the owning task's callback when one is set.
 */
class ProgressForwarder implements ProgressListener {

	final ClipDownloadTask owner;

	ProgressForwarder(ClipDownloadTask task) {
		this.owner = task;
	}

	@Override
	public void onProgress(int percent) {
		if (this.owner.callback != null)
			this.owner.callback.onProgress(percent);
	}

}
