package unnamed;

import android.view.View;

class RingItemPlayButtonListener implements View.OnClickListener {
    final BaseRingListAdapter owner;
    final int position;

    RingItemPlayButtonListener(BaseRingListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    //试听按钮
    @Override
    public void onClick(View v) {
        // Play-button click, the only one routed to onItemRefresh.
        owner.callback.onItemRefresh(position);
    }
}
