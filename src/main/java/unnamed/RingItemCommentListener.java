package unnamed;

import android.view.View;

class RingItemCommentListener implements View.OnClickListener {
    final BaseRingListAdapter owner;
    final int position;

    RingItemCommentListener(BaseRingListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    //评论
    @Override
    public void onClick(View v) {
        // Comment click; the position is fixed at bind time and replaced on rebind.
        owner.callback.onItemRemoved(position);
    }
}
