package unnamed;

import android.view.View;

class RingItemHListener implements View.OnClickListener {
    final BaseRingListAdapter owner;
    final int position;

    RingItemHListener(BaseRingListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    //主播和音效
    @Override
    public void onClick(View v) {
        // Anchor-and-effects click; the position is the one from the row's last bind.
        owner.callback.onItemRemoved(position);
    }
}
