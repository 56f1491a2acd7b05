package unnamed;

import android.view.View;

class RingItemLikeCountListener implements View.OnClickListener {
    final BaseRingListAdapter owner;
    final int position;

    RingItemLikeCountListener(BaseRingListAdapter owner, int position) {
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
