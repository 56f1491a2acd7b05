package unnamed;

/**
 * Told by DownloadProgressDialog when its dialog goes away, so the download behind it stops.
 */
public interface DownloadCancelCallback {

	public void cancelDownload();
}
