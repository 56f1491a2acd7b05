/*
 * Receives the picked row position and the SelectionDialog it came from.
 */
package unnamed;

public interface SelectionListener {

    public void onItemSelected(SelectionDialog dialog, int position);
}
