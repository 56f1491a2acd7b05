/*
 * Callback for a row's play and upload controls, given the row position.
 */
package unnamed;

public interface AudioItemListener {
    public void onPlayClick(int position);
    public void onUploadClick(int position);
}
