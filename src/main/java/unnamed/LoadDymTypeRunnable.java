/*
 * Picks the friend list for the owner page's targetType and hands it to showSource: Tencent or
 * Sina lists come from SocialShareManager, phone or all lists from DynamicPage.phoneFriendsCache.
 */
package unnamed;

class LoadDymTypeRunnable implements Runnable {
    final WeiboFriendsLoadListener owner;

    LoadDymTypeRunnable(WeiboFriendsLoadListener weiboAuthListener) {
        this.owner = weiboAuthListener;
    }

    @Override
    public void run() {
        FriendList friendList = null;
        // Keys are compared by reference to the literals DymTypeSelectListener assigns, and any
        // other value falls through to the "dymtype_all" cache entry.
        friendList = this.owner.owner.targetType == "dymtype_tencent" ? SocialShareManager.getInstance().getTencentFriends().getFriendList() : (this.owner.owner.targetType == "dymtype_phone" ? DynamicPage.phoneFriendsCache.get("dymtype_phone") : (this.owner.owner.targetType == "dymtype_sina" ? SocialShareManager.getInstance().getSinaFriends().getFriendList() : DynamicPage.phoneFriendsCache.get("dymtype_all")));
        this.owner.owner.showSource(friendList);
    }
}
