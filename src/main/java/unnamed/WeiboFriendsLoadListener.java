package unnamed;

/**
 * Results are passed through runOnUiThread so that their view and toast work runs on the UI
 * thread. onStart shows loading with a 60000 ms limit.
 */
class WeiboFriendsLoadListener implements FriendsLoadListener {
    final DynamicPage owner;

    WeiboFriendsLoadListener(DynamicPage dynamicPage) {
        this.owner = dynamicPage;
    }

    @Override
    public void onLoadStart() {
        this.owner.showLoading(60000, true, 0);
    }

    @Override
    public void onLoadData() {
        this.owner.activity.runOnUiThread(new LoadDymTypeRunnable(this));
    }

    @Override
    public void onLoadEmpty() {
        this.owner.activity.runOnUiThread(new NoWeiboRunnable(this));
    }

    @Override
    public void onLoadError() {
        this.owner.activity.runOnUiThread(new WeiboTokenExpiredRunnable(this));
    }

    @Override
    public void onLoadFinish() {
    }
}
