/*
 * Receives a progress value; DeleteItemTask reports -1 after a download error.
 */
package unnamed;

public interface ProgressListener {
    public void onProgress(int percent);
}
