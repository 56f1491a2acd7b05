/*
 * Callbacks from ScriptUploader: error codes arrive through onProgress, parsed replies through
 * onResult.
 */
package unnamed;

public interface UploadListener
{
	public void onProgress(int progress);
	public void onResult(UploadPathResponse result);
}
