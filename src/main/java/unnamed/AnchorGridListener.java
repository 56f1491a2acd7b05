/*
 * Callbacks for the anchor grid dialog: the grid position of a tapped cell, and a load-more scroll
 * result.
 */
package unnamed;

public interface AnchorGridListener {
    void onItemSelected(int position);
    void onGridScrolled();
}
