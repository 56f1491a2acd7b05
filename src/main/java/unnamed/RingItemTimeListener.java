package unnamed;

import android.view.View;

class RingItemTimeListener implements View.OnClickListener {
    final BaseRingListAdapter owner;
    final int position;

    RingItemTimeListener(BaseRingListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    //时间
    @Override
    public void onClick(View v) {
        // Time click; reports through the same callback as the whole row.
        owner.callback.onItemRemoved(position);
    }
}
