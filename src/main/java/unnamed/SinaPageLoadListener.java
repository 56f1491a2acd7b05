package unnamed;

// Loads the next 100 Sina friends into the Sina cache and queries them
class SinaPageLoadListener implements LoadMoreResultCallback {
    final MyFriendsView host;

    SinaPageLoadListener(MyFriendsView host) {
        this.host = host;
    }

    @Override
    public void onResult(boolean state) {
        // Pages only while a refresh is wanted, no query is running, and the Sina group already
        // holds friends.
        if (this.host.needsRefresh
                && !this.host.searching
                && this.host.sinaGroup.getFriendCount() > 0) {
            FriendList realSinaFriends = SocialShareManager.getInstance()
                    .getSinaFriends().getFriendList();

            if (realSinaFriends.getFriendCount() > this.host.sinaGroup.getFriendCount()) {
                // Set before the query so a second callback cannot start another page. It is
                // cleared when the response or a network error arrives.
                this.host.searching = true;
                this.host.sinaCache.getFriends().clear();

                // Add next 100 contacts to loading group
                int start = this.host.sinaGroup.getFriendCount();
                // Example: 230 shown of 260 gives start 230, and end is clamped from 330 to 260.
                int end = start + 100;

                if (end > realSinaFriends.getFriendCount()) {
                    end = realSinaFriends.getFriendCount();
                }

                for (int i = start; i < end; i++) {
                    Friend currentFriend = new Friend((Friend) realSinaFriends.getFriends().get(i));
                    this.host.sinaCache.addFriend(currentFriend);
                }

                // For 1243 the response handler sorts and refreshes the Sina list.
                this.host.loadGroupFromServer(this.host.sinaCache, 1243);
            }
        }
    }
}
