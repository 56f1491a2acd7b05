/*
 * Receives the choice made among the add-clip dialog's four buttons.
 */
package unnamed;

public interface AddClipListener {
	void onWriteClip();
	void onRecordClip();
	void onAddSound();
	void onCancelAdd();
}
