/*
 * Reports the steps of a friend-list load: start, first page with data or empty, error, and
 * finish.
 */
package unnamed;

/**
 * 微博好友列表加载监听
 */
public interface FriendsLoadListener {
    void onLoadStart();

    void onLoadData();

    void onLoadEmpty();

    void onLoadError();

    void onLoadFinish();
}
