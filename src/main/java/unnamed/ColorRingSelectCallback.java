/*
 * Confirmation callback that stores the given index as the activity's selected position and asks
 * the activity to set the ring at that index; cancelling does nothing.
 */
package unnamed;

import com.iflytek.ui.sh.colorring.ColorRingManagerActivity;

public class ColorRingSelectCallback implements ConfirmDialogCallback {

    final ColorRingManagerActivity activity;
    final int index;

    public ColorRingSelectCallback(ColorRingManagerActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onConfirm() {
        ColorRingManagerActivity.setSelectedPosition(activity, index);
        // The position is stored before this bounds check, so an out-of-range index still changes
        // the selection but sends no request.
        if (index >= 0 && index < ColorRingManagerActivity.getRingItems(activity).size()) {
            ColorRing ring = (ColorRing) ColorRingManagerActivity.getRingItems(activity).get(index);
            if (ring != null) {
                ColorRingManagerActivity.requestSetRing(activity, ring);
            }
        }
    }

    @Override
    public void onCancel() {
        // nothing
    }
}
