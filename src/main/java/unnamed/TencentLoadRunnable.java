/*
 * Refills the Tencent cache from SocialShareManager's Tencent friend list and passes it to
 * loadGroupFromServer. Clearing the cache first keeps entries from an earlier load out of the
 * refill.
 */
package unnamed;

class TencentLoadRunnable implements Runnable {
    final TencentWeiboCallback owner;

    TencentLoadRunnable(TencentWeiboCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        owner.owner.tencentCache.getFriends().clear();
        FriendList realFriends = SocialShareManager.getInstance()
                .getTencentFriends().getFriendList();
        owner.owner.addAllContacts(realFriends.getFriends(), owner.owner.tencentCache);
        owner.owner.loadGroupFromServer(owner.owner.tencentCache, -1);
    }
}
