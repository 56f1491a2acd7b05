package unnamed;

import android.view.View;

class RingItemAvatarListener implements View.OnClickListener {
    final BaseRingListAdapter owner;
    final int position;

    RingItemAvatarListener(BaseRingListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    //用户头像
    @Override
    public void onClick(View v) {
        // The avatar click is the only path to onItemLongClicked, though it is a plain click.
        owner.callback.onItemLongClicked(position);
    }
}
