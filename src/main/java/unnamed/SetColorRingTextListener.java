package unnamed;

import android.view.View;

/**
 * Keeps the position and item from when it was built and reports them on every click.
 */
class SetColorRingTextListener implements View.OnClickListener {
    final int position;
    final FineRingItem item;
    final FineRingListAdapter owner;

    SetColorRingTextListener(FineRingListAdapter owner, int position, FineRingItem item) {
        this.owner = owner;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // owner.listener must be set before any click.
        owner.listener.onRemove(this.position, this.item);
    }
}
