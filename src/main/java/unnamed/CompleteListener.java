/*
 * Receives the finished download item from CompleteTask, on the controller's handler thread.
 */
package unnamed;

public interface CompleteListener {
    public void onComplete(DownloadInfo item);
}
