package unnamed;

import android.view.View;

class RingItemAnchorEffectListener implements View.OnClickListener {
    final BaseRingListAdapter owner;
    final int position;

    RingItemAnchorEffectListener(BaseRingListAdapter owner, int position) {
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
