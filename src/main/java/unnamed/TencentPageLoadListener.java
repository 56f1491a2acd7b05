package unnamed;

class TencentPageLoadListener implements LoadMoreResultCallback {
    final MyFriendsView owner;
    
    TencentPageLoadListener(MyFriendsView owner) {
        this.owner = owner;
    }
    
    @Override
    public void onResult(boolean success) {
        // Runs only when a refresh is pending, no search is running and some friends are already
        // shown.
        if (owner.needsRefresh && !owner.searching
                && owner.tencentGroup.getFriendCount() > 0) { // 直接获取信息
            FriendList fl = SocialShareManager.getInstance().getTencentFriends()
                    .getFriendList();
            if (fl.getFriendCount() > owner.tencentGroup.getFriendCount()) {
                // Set before loading, so another result during the load fails the guard above.
                owner.searching = true;
                owner.tencentCache.getFriends().clear();
                
                // Takes up to 100 friends after those already shown. For example, 250 shown of 320
                // known loads indices 250 to 319.
                int endIndex = 100 + owner.tencentGroup.getFriendCount();
                endIndex = endIndex > fl.getFriendCount() ? fl.getFriendCount() : endIndex;
                for (int i = owner.tencentGroup.getFriendCount(); i < endIndex; ++i) {
                    Friend f = (Friend) fl.getFriends().get(i);
                    Friend nf = new Friend(f);
                    owner.tencentCache.addFriend(nf);
                    
                }
                owner.loadGroupFromServer(owner.tencentCache, 1234);
            }
        }
    }
}
