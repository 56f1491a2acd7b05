package unnamed;

/**
 * Progress of a Downloader started with start(url, path, offset, context); total is -1 while the
 * length is unknown. Delivered on the downloader's handler when it has one.
 */
public interface DownloadProgressListener {

	public void onProgress(long downloaded, long total);
}
