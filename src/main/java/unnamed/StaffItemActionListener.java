/*
 * Callbacks raised by staff list rows, each carrying the row position.
 */
package unnamed;

public interface StaffItemActionListener {
    void onItemSelected(int position);

    void onSetColorring(int position);

    void onRemove(int position);
}
