/*
 * Handles invite taps in a friend list, while plain row clicks do nothing. Friends with relation
 * type 3 are ignored. Type "1" sends an SMS invite and marks the friend in the phone-friends
 * cache. Types "2" and "3" post a Tencent or Sina Weibo invite, and the result arrives through a
 * ShareCallback.
 */
package unnamed;

import com.iflytek.shring.R;

import java.util.List;

class InviteShareHandler implements FriendActionListener {

  final DynamicPage host;

  InviteShareHandler(DynamicPage host) {
    this.host = host;
  }

  @Override
  public void onItemClick(int position, FriendListAdapter adapter, Friend f) {
  }

  @Override
  public void onInviteClick(String weiboType, Friend friend) {
    if (friend == null) return;

    if (friend.getRelationType() == 3) {
      // 已处理过邀请的好友不再响应
      return;
    } else if ("1".equals(weiboType)) {
      // 发送短信
      String nickname = friend.getNickname();
      // The invite text comes from one format resource filled with the nickname, app name and
      // download URL. The Weibo branch below uses the remark in place of the nickname.
      String content = String.format(host.context.getString(R.string.share_wbcontent_invite),
                                     nickname, host.context.getString(R.string.app_name), host.context.getString(R.string.apk_download_url));
      SocialShareManager.getInstance().sendSms(host.context, friend.getAccount(), content);

      // 将该好友标记为已邀请，避免重复点击
      FriendList friendList = DynamicPage.phoneFriendsCache.get("dymtype_phone");
      // The cached account is trimmed and compared ignoring case. The first match gets relation
      // type 3, so a second tap returns at the top, and the invite adapter is refreshed to redraw
      // it.
      for (Friend f : (List<Friend>) friendList.getFriends()) {
        if (f.getAccount().trim().equalsIgnoreCase(friend.getAccount())) {
          f.setRelationType(3);
          break;
        }
      }
      if (host.inviteAdapter != null) {
        host.inviteAdapter.notifyDataSetChanged();
      }
      return;
    }

    // 发送微博邀请
    String remark = friend.getRemark();
    String content = String.format(host.context.getString(R.string.share_wbcontent_invite), remark, host.context.getString(R.string.app_name), host.context.getString(R.string.apk_download_url));

    ShareCallback shareCallback = new ShareCallback(this, weiboType, friend);
    // Any weiboType other than "1", "2" or "3" builds the content and callback but sends nothing.
    if ("2".equals(weiboType)) {
      SocialShareManager.getInstance().shareToTencentWeiboWithListener(host.context, content, shareCallback);
    }
    else if ("3".equals(weiboType)) {
      SocialShareManager.getInstance().shareToSinaWeiboWithListener(host.context, content, shareCallback);
    }
  }
}
