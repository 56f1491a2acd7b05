/*
 * Passes FriendsLoadListener events from the Tencent friends load to MyFriendsView. The start
 * event shows loading directly on the calling thread, while the data, empty and error events are
 * each posted to the UI thread as their own runnable.
 */
package unnamed;

// Callback for Tencent Weibo friends loading
class TencentWeiboCallback implements FriendsLoadListener {
    final MyFriendsView owner;

    TencentWeiboCallback(MyFriendsView owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadStart() {
        owner.showLoading(60000, true, 0);
    }

    @Override
    public void onLoadData() {
        owner.activity.runOnUiThread(new TencentLoadRunnable(this));
    }

    @Override
    public void onLoadEmpty() {
        owner.activity.runOnUiThread(new TencentNoFriendsRunnable(this));
    }

    @Override
    public void onLoadError() {
        owner.activity.runOnUiThread(new TencentTokenExpiredRunnable(this));
    }

    /**
     * Does nothing. The empty and error runnables end the loading indicator themselves.
     */
    @Override
    public void onLoadFinish() {}
}
