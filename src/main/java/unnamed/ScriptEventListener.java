/*
 * Callbacks for item additions and removals, title changes, required login and progress.
 */
package unnamed;

public interface ScriptEventListener {
	void onItemAdded(ApiResult item);
	void onTitleChanged(String title);
	void onItemRemoved(ApiResult item);
	void onLoginRequired();
	void onProgress(int progress);
}
