package unnamed;

/**
 * Both callbacks run on DownloadHandler's looper. After onDownloadError the queue does not advance
 * by itself.
 */
public interface FileDownloaderListener {
	public void onAllDownloaded(FileDownloader downloader);
	
	public void onDownloadError(FileDownloader downloader, int code);
}
