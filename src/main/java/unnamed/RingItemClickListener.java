/*
 * Row-level click listener that reports the clicked position to the adapter's callback through
 * onItemRemoved; a null callback throws.
 */
package unnamed;

import android.view.View;

class RingItemClickListener implements View.OnClickListener {
    final BaseRingListAdapter owner;
    final int position;

    RingItemClickListener(BaseRingListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    //itemview
    @Override
    public void onClick(View v) {
        owner.callback.onItemRemoved(position);
    }
}
