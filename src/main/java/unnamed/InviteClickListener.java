/*
 * Click handler for a row's status icon: passes the adapter group's account type and the bound
 * friend to the adapter's FriendActionListener, and does nothing if no listener is set.
 */
package unnamed;

import android.view.View;

class InviteClickListener implements View.OnClickListener {

    final FriendListAdapter adapter;

    final Friend friend;

    InviteClickListener(FriendListAdapter admin, Friend friend) {
        adapter = admin;
        this.friend = friend;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onInviteClick(
                    adapter.friendGroup.getAcctype(), friend);
        }
    }
}
