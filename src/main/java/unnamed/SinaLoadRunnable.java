/*
 * Refills the Sina cache from SocialShareManager's Sina friend list and passes it to
 * loadGroupFromServer. Clearing the cache first keeps entries from an earlier load out of the
 * refill.
 */
package unnamed;

class SinaLoadRunnable implements Runnable {
    final SinaWeiboCallback owner;

    SinaLoadRunnable(SinaWeiboCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        owner.owner.sinaCache.getFriends().clear();
        FriendList realFriends = SocialShareManager.getInstance()
                .getSinaFriends().getFriendList();
        owner.owner.addAllContacts(realFriends.getFriends(), owner.owner.sinaCache);
        owner.owner.loadGroupFromServer(owner.owner.sinaCache, -1);
    }
}
