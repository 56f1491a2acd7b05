/*
 * Receives the photo source the user picked in PhotoSourceDialog.
 */
package unnamed;

public interface PhotoSourceListener {

    void onCameraSelected();

    void onPicBrowserSelected();
}
