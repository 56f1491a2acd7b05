/*
 * Callback run when a back key press reaches the listening dialog.
 */
package unnamed;

public interface KeyBackListener {
	void onBackPressed();
}
