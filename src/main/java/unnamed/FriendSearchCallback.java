package unnamed;

import java.util.List;

/**
 * onSuccess and onFailure post to the UI thread. onTokenExpired calls showLoading directly on the
 * calling thread.
 */
class FriendSearchCallback implements SearchResultListener {
    final MyFriendsView owner;
    
    FriendSearchCallback(MyFriendsView owner) {
        this.owner = owner;
    }
    
    @Override
    public void onTokenExpired() { // 显示等待动画
        owner.showLoading(30000, true,
                155);
    }
    
    @Override
    public void onSuccess(List friends) {
        owner.activity.runOnUiThread(new FriendSearchResultHandler(this, friends));
    }
    
    @Override
    public void onFailure() {
        owner.activity.runOnUiThread(new FriendSearchFailedRunnable(this));
    }
}
