package unnamed;

import android.view.View;

class RingItemAuthorTypeListener implements View.OnClickListener {
    final BaseRingListAdapter owner;
    final int position;

    RingItemAuthorTypeListener(BaseRingListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    //用户称号
    @Override
    public void onClick(View v) {
        // Title click; callback must be non-null or this throws NullPointerException.
        owner.callback.onItemRemoved(position);
    }
}
