package unnamed;

import android.view.View;

class RingItemCommentCountListener implements View.OnClickListener {
    final BaseRingListAdapter owner;
    final int position;

    RingItemCommentCountListener(BaseRingListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Comment-count click shares onItemRemoved with the row and the comment icon.
        owner.callback.onItemRemoved(position);
    }

}
