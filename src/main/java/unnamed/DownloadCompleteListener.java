/*
 * Download callback that clears the owning task's downloader and then has the task decode the
 * downloaded file into PCM in the given folder.
 */
package unnamed;

class DownloadCompleteListener implements CompleteListener {

	final String fileName;
	final String pcmName;
	final String folder;
	final ClipDownloadTask owner;

	DownloadCompleteListener(ClipDownloadTask task,
			String file, String pcm, String folder) {
		this.owner = task;
		this.fileName = file;
		this.pcmName = pcm;
		this.folder = folder;
	}

	@Override
	public void onComplete(DownloadInfo info) {
		// Decode
		this.owner.downloader = null;
		this.owner.decodeFile(fileName, pcmName, folder);
	}

}
