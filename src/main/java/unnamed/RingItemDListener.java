package unnamed;

import android.view.View;

class RingItemDListener implements View.OnClickListener {
    final BaseRingListAdapter owner;
    final int position;

    RingItemDListener(BaseRingListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    //点赞数
    @Override
    public void onClick(View v) {
        // The like-count click is the only one routed to onItemClicked.
        owner.callback.onItemClicked(position);
    }
}
