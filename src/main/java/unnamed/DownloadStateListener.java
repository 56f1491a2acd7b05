package unnamed;

/**
 * The end of a Downloader started with start(url, path, offset, context): completed, failed on the
 * network, failed writing the file, or stopped for lack of storage. Delivered on the downloader's
 * handler when it has one; nothing is reported after cancel.
 */
public interface DownloadStateListener {
	public static final int STATE_COMPLETE = 0;
	public static final int STATE_FAILED = 1;
	public static final int STATE_STORAGE_ERROR = 2;
	public static final int STATE_STORAGE_FULL = 3;

	public void onStateChanged(int state);
}
