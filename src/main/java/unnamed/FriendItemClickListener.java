package unnamed;

import android.view.View;

// Friend list item click
class FriendItemClickListener implements View.OnClickListener {

    final FriendListAdapter adapter;

    final int position;

    final Friend friend;

    FriendItemClickListener(FriendListAdapter admin, int index, Friend friend) {
        adapter = admin;
        position = index;
        this.friend = friend;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            // Position and friend are captured at bind time. The friend is null for a null list
            // entry.
            adapter.listener.onItemClick(position, adapter, friend);
        }
    }
}
