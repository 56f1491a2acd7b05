/*
 * Receives the downloaded file's info once the file is ready.
 */
package unnamed;

public abstract interface DownloadCallback
{
   public abstract void onFileReady(DownloadInfo info);
}
