package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

import java.util.List;

// Handles the response of a friends request
class MyFriendsResponseHandlerRunnable implements Runnable {
    final MyFriendsView owner;
    final int requestCode;
    final ApiResult response;

    MyFriendsResponseHandlerRunnable(MyFriendsView owner, ApiResult response, int requestCode) {
        this.owner = owner;
        this.response = response;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        // Loading and searching are reset for every outcome, including failures, so
        // LoadMoreListener can page again.
        owner.dismissLoading();
        owner.searching = false;

        if (response != null) {
            if (response.isSuccess()) {
                // 138 and 155 carry their own response types. Every other code is treated as a
                // friends query.
                switch (requestCode) {
                    case 138:
                        owner.openUserPage((MainPageResponse) response);
                        break;

                    case 155:
                        owner.handleFriendsResult((FriendUseClientV2Response) response);
                        break;

                    default:
                        // Friends query completed - process results
                        FriendUseClientResponse queryResp = (FriendUseClientResponse) response;

                        // A non-empty reply marks registered friends in the tab's source list
                        // before that list is copied into the shown group.
                        if (queryResp.friends != null
                                && queryResp.friends.getFriends().size() > 0) {
                            // Tabs 0, 1 and 2 use the strings "1", "2" and "3" in that order. The
                            // phone cache entry is dereferenced without a check;
                            // ShowPhoneContactsRunnable only queries when it exists.
                            if (owner.tabIndex == 0) {
                                // Phone contacts
                                List phoneFriends = DynamicPage.phoneFriendsCache
                                        .get("dymtype_phone").getFriends();
                                owner.markRegisteredFriends(
                                        queryResp.friends.getFriends(),
                                        phoneFriends, "1", false);
                                owner.addAllContacts(phoneFriends, owner.phoneGroup);
                            } else if (owner.tabIndex == 1) {
                                // Tencent Weibo friends
                                List tencentFriends = owner.tencentCache.getFriends();
                                owner.markRegisteredFriends(
                                        queryResp.friends.getFriends(),
                                        tencentFriends, "2", false);
                                owner.addAllContacts(tencentFriends, owner.tencentGroup);
                            } else if (owner.tabIndex == 2) {
                                // Sina Weibo friends
                                List sinaFriends = owner.sinaCache.getFriends();
                                owner.markRegisteredFriends(
                                        queryResp.friends.getFriends(),
                                        sinaFriends, "3", false);
                                owner.addAllContacts(sinaFriends, owner.sinaGroup);
                            }
                        } else {
                            // An empty reply still copies the source list so the tab shows
                            // contacts without marks. Tab 0 copies from currentGroup rather than
                            // the phone cache.
                            if (owner.tabIndex == 0) {
                                owner.addAllContacts(
                                        owner.currentGroup().getFriends(),
                                        owner.phoneGroup);
                            } else if (owner.tabIndex == 1) {
                                owner.addAllContacts(
                                        owner.tencentCache.getFriends(),
                                        owner.tencentGroup);
                            } else if (owner.tabIndex == 2) {
                                owner.addAllContacts(
                                        owner.sinaCache.getFriends(),
                                        owner.sinaGroup);
                            }
                        }

                        // Follow-up by request code runs after the copy above, so a sort includes
                        // the newly added page. 1234 and 1243 sort Tencent and Sina.
                        if (requestCode == 148) {
                            owner.registerPlayerReceiver();
                        } else if (requestCode == 1234) {
                            owner.sortRegisteredFirst(owner.tencentGroup);
                            // The adapter may not exist yet. The sort still applies to the group.
                            if (owner.tencentAdapter != null) {
                                owner.tencentAdapter.notifyDataSetChanged();
                            }
                        } else if (requestCode == 1243) {
                            owner.sortRegisteredFirst(owner.sinaGroup);
                            if (owner.sinaAdapter != null) {
                                owner.sinaAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                }
            } else {
                // A failed reply shows its return code as the toast text.
                Toast.makeText(owner.context, response.getReturnCode(), Toast.LENGTH_SHORT).show();
            }
        } else {
            // A null response is treated as a network failure.
            Toast.makeText(owner.context, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
        }
    }
}
