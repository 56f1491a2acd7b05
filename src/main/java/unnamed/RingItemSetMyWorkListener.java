package unnamed;

import android.view.View;

class RingItemSetMyWorkListener implements View.OnClickListener {
    final BaseRingListAdapter owner;
    final int position;
    final DymItemViewHolder holder;

    RingItemSetMyWorkListener(BaseRingListAdapter owner, int position,
                         DymItemViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    //设为作品
    @Override
    public void onClick(View v) {
        // The set-as-work click also passes coverView, the view held when the row was bound, so
        // the callback can act on it.
        owner.callback.onItemViewAction(position, holder.coverView);
    }
}
