/*
 * Holds the adapter and the row position given at construction, and reports that position to the
 * adapter's callback on every click.
 */
package unnamed;

import android.view.View;

class RingItemContentListener implements View.OnClickListener {
    final BaseRingListAdapter owner;
    final int position;

    RingItemContentListener(BaseRingListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    //内容
    @Override
    public void onClick(View v) {
        // Content-area click; bottomLayout is the ringitem_content_layout view.
        owner.callback.onItemRemoved(position);
    }
}
