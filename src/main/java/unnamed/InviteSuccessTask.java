/*
 * Runs on the UI thread after a Weibo invite succeeds. It dismisses loading, shows a success
 * toast, and sets relation type 3 on the invited friend, in the Sina list for type "3" or the
 * Tencent list otherwise. It then refreshes the invite adapter.
 */
package unnamed;

import android.widget.Toast;

import java.util.List;

class InviteSuccessTask implements Runnable {

  final ShareCallback callback;

  InviteSuccessTask(ShareCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    // callback.host.host is the DynamicPage, reached through the ShareCallback and its
    // InviteShareHandler.
    callback.host.host.dismissLoading();
    Toast.makeText(callback.host.host.context, "微博邀请成功", Toast.LENGTH_SHORT).show();
    FriendList friendList = "3".equals(callback.type) ? SocialShareManager.getInstance().getSinaFriends().getFriendList() :
      SocialShareManager.getInstance().getTencentFriends().getFriendList();

    for (Friend f : (List<Friend>) friendList.getFriends()) {
      if (f.getAccount().trim().equalsIgnoreCase(callback.target.getAccount())) {
        f.setRelationType(3);
        break;
      }
    }
    if (callback.host.host.inviteAdapter != null) {
      callback.host.host.inviteAdapter.notifyDataSetChanged();
    }
  }
}
