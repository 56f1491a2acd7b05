/*
 * Runs on a thread started by SocialShareManager.loadSinaFriends and pages through the signed-in
 * Sina user's mutual friends. When paging ends it reports finish and re-marks the cached dynamic
 * list. If stored authorization fails to load, only onLoadError is reported.
 */
package unnamed;

import android.content.Context;

import com.iflytek.share.sina.FriendshipsAPI;
import com.iflytek.share.sina.Weibo;

class SinaFriendsTask implements Runnable {
    final SocialShareManager owner;
    final Context context;
    final FriendsLoadListener callback;
    final int startIndex;
    final int pageSize;

    SinaFriendsTask(SocialShareManager manager,
        Context context,
        FriendsLoadListener listener,
        int startIndex,
        int pageSize) {
        this.owner = manager;
        this.context = context;
        this.callback = listener;
        this.startIndex = startIndex;
        this.pageSize = pageSize;
    }

    @Override
    public void run() {
        Weibo weibo = Weibo.getInstance();
        if (weibo.loadStorage(context))
        {
            FriendshipsAPI friendsAPI = new FriendshipsAPI(weibo);
            int from = startIndex;
            // Requests continue while the first page is pending or fewer friends are held than
            // total_number; SinaFriendsCallback updates both values. With a total of 45, pages
            // returning 20, 20 and 5 friends bring the count to 45 and end the loop. Here from is
            // a page index passed to the API unchanged, not an item offset.
            while (owner.loadingFirstPage
                || owner.sinaFriends.getTotalNumber() > owner.sinaFriends.getFriendCount()) {
                friendsAPI.bilateral(context, Long.valueOf(weibo.getUid()), pageSize, from, new SinaFriendsCallback(this));
                from++;
            }
            if (callback != null) {
                callback.onLoadFinish();
            }
            DymListResponse resp = DynamicPage.listCache.get("dymtype_all");
            if (resp != null) {
                DynamicPage.applyMarks(resp);
            }
        } else {
            // 取回存储授权信息出错，加载出错
            if (callback != null) {
                callback.onLoadError();
            }
        }
    }
}
