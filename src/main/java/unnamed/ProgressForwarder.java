package unnamed;

class ProgressForwarder implements ProgressListener {

	final DownloadTask2 owner;

	ProgressForwarder(DownloadTask2 task) {
		this.owner = task;
	}

	@Override
	public void onProgress(int percent) {
		// Progress is dropped when no callback is set.
		if (this.owner.callback != null)
			this.owner.callback.onProgress(percent);
	}

}
