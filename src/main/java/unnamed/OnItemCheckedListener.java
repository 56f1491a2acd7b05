/*
 * CheckedChangeListener calls this with a row position and that row's new checked state.
 */
package unnamed;

public interface OnItemCheckedListener {
    void onItemChecked(int position, boolean checked);
}
