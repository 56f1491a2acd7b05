/*
 * Drives a feed page that shows activity items in four lists keyed by "dymtype_all",
 * "dymtype_phone", "dymtype_sina" and "dymtype_tencent". An overlay can replace the list, either
 * asking the user to bind or enable a friend source or listing friends to invite. A tab switch
 * sets targetType and calls refreshList, which shows a cached list from the static listCache or
 * starts a request through showSource. Responses arrive in onHttpRequestCompleted, are posted to
 * the UI thread, and land in onDataLoaded, onRefreshLoaded or onLoadMoreLoaded, which tag items
 * with friendsType via markByType, store them with saveCurrent and rebuild the adapter.
 * currentType takes targetType's value only once a list for it is shown, and inBindMode blocks the
 * item callbacks while the overlay is up.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.control.DropDownToRefreshListView2;
import com.iflytek.shring.R;
import com.iflytek.ui.MenuActivity;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.ui.create.CreateWorkActivity;
import com.iflytek.ui.finering.FineRingActivity;
import com.iflytek.ui.viewentity.BaseBLIViewEntity;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class DynamicPage extends BaseBLIViewEntity implements OnRefreshListener,
        OnLoadMoreListener, View.OnClickListener, ItemActionListener, HttpRequestListener, LoadMoreResultCallback {
    /**
     * Static, so the cache outlives this page instance; the shown code only reads the
     * "dymtype_phone" key, whose contact friends filter the phone list and back its invite
     * overlay.
     */
    public static HashMap<String, FriendList> phoneFriendsCache = new HashMap<String, FriendList>();
    /**
     * Static per-type cache of the last loaded response, keyed by the four type strings;
     * refreshList, currentItems and the load callbacks all resolve the visible list through it,
     * and the "dymtype_all" entry is also written to disk by saveCachedList and restored by
     * loadCachedList.
     */
    public static HashMap<String, DymListResponse> listCache = new HashMap<String, DymListResponse>();

    /**
     * Values for pageState, which records which overlay is on screen so onResume can decide
     * whether to drop back to the "dymtype_all" list; -1 means no overlay. showBindTip sets the
     * *_TIP values, showEnableContactsTip sets STATE_PHONE_INVITE and showInviteFriends sets the
     * *_INVITING values.
     */
    private static int STATE_PHONE_TIP = 0;
    private static int STATE_TENCENT_TIP = 1;
    private static int STATE_PHONE_INVITE = 2;
    private static int STATE_PHONE_INVITING = 3;
    private static int STATE_TENCENT_INVITING = 4;
    private static int STATE_SINA_TIP = 5;
    private static int STATE_SINA_INVITING = 6;

    /**
     * Type of the list actually displayed; it is advanced to targetType only after a list for that
     * type is shown, so a failed load leaves the previous type in place for currentItems and
     * saveCurrent.
     */
    public String currentType = "dymtype_all";
    /**
     * Type the user asked for; overlays, the bind button and updateNewFlag read this rather than
     * currentType because they act before any list of that type exists.
     */
    String targetType = "dymtype_all";
    /**
     * True while bindLayout covers the list; the item callbacks and the create and featured
     * buttons return early in that state.
     */
    private boolean inBindMode = false;
    DropDownToRefreshListView2 listView;
    protected CommentListAdapter dynamicAdapter;
    protected LoadMoreScrollListener pageHelper = new LoadMoreScrollListener(this);
    /**
     * One of the STATE_ values or -1; only onResume compares it.
     */
    private int pageState = -1;
    /**
     * Row picked by onItemLongClicked or onItemDismissed; openUserMainPage reads it when the
     * profile response arrives to find the author to pass along.
     */
    private int selectedIndex = -1;

    private ImageView createMyselfImage;
    private ImageView recommendImage;

    /**
     * Order matters: index 0 is all, 1 phone, 2 sina, 3 tencent, matching the branches in
     * updateTabTitle, showBindTip, showInviteFriends and resetState.
     */
    private String[] tabTitles = new String[] {
            context.getString(R.string.dym_title_all), context.getString(R.string.dym_title_phone),
            context.getString(R.string.dym_title_sina), context.getString(R.string.dym_title_tencent) };
    private String tabTitle = tabTitles[0];
    /**
     * New-items flag reported to eventListener, but only while the "dymtype_all" list is current;
     * the other types report false.
     */
    private boolean hasNewItems = false;

    private ImageView noCallerImage;
    private Button bindButton;
    private TextView bindTitle;
    private TextView bindDesc;
    private LinearLayout bindLayout;
    private ListView inviteFriendsList;
    FriendListAdapter inviteAdapter;
    /**
     * The request that cancelAndReset, onCancel and cancelPendingRequest abort; each new request
     * overwrites it, so only the latest one is reachable here.
     */
    private HttpRequest pendingRequest;

    /**
     * currentType captured in getFilePath when a track's path is resolved, so isSameTrack can tell
     * whether the list type changed since.
     */
    private String lastType = "dymtype_all";
    /**
     * Passed to the sina and tencent friend loads started from refreshList so the page hears when
     * friends arrive; loadTencentData and loadSinaData pass null instead.
     */
    private FriendsLoadListener dataCallback = new WeiboFriendsLoadListener(this);

    private FriendActionListener inviteListener = new InviteShareHandler(this);
    private ShareSelectPopup sharePopup;
    /**
     * Kept apart from pendingRequest so cancelAndReset leaves the background preload running;
     * onRefresh cancels it only when refreshing with a null friend source.
     */
    HttpRequest preloadRequest;

    public DynamicPage(Context context, Application application, Activity activity) {
        super(context, application, activity);
    }

    /**
     * Derives the title from currentType; any type other than all, phone or sina falls to index 3.
     * Example: currentType "dymtype_sina" gives tabTitles[2].
     */
    private void updateTabTitle() {
        if (currentType == "dymtype_all") {
            tabTitle = tabTitles[0];
        } else if (currentType == "dymtype_phone") {
            tabTitle = tabTitles[1];
        } else if (currentType == "dymtype_sina") {
            tabTitle = tabTitles[2];
        } else {
            tabTitle = tabTitles[3];
        }

        // The new-items badge belongs to the all list only, so other tabs push false rather than
        // hasNewItems.
        if (this.eventListener != null) {
            if (currentType == "dymtype_all") {
                this.eventListener.onNewFlagChanged(hasNewItems);
            } else {
                this.eventListener.onNewFlagChanged(false);
            }
        }
    }

    /**
     * Request code 300 is matched in onActivityResult, which opens the user's own page when this
     * activity returns RESULT_OK.
     */
    private void startCreateWork() {
        Intent i = new Intent(context, CreateWorkActivity.class);
        activity.startActivityForResult(i, 300);
    }

    final void cancelPendingRequest() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }

    /**
     * Opens the featured screen at once when RingDataManager already holds a non-empty list;
     * otherwise it requests the featured category and handleRingResult stores the result and opens
     * the screen. The loading dialog and the timeout are both keyed by the request's type.
     */
    private void openFeaturedRing() {
        RingTaobaoListResponse ring = RingDataManager.getInstance().getCurrentRing();
        if (ring != null && ring.getItemCount() > 0) {
            Intent intent = new Intent(context, FineRingActivity.class);
            context.startActivity(intent);
        } else {
            RingTaobaoListRequest req = new RingTaobaoListRequest();
            req.setCategoryId("support_featured_ring_id");
            ConfigUpdateHandler mgr = new ConfigUpdateHandler(null);
            pendingRequest = mgr.start(req, this, req.getBaseUrl(), context);
            showLoading(mgr.getTimeout(), true, req.getRequestType());
            sendTimeout(req.getRequestType(), mgr.getTimeout());
        }
    }

    /**
     * Fetches tencent friends only when the account exists and is not ring-disabled, none are
     * cached yet, and the account is tencent-bound and logged in; it asks for 30 starting at 0
     * with no callback, so this page is not told when it finishes.
     */
    private void loadTencentData() {
        AppConfig account = AccountSession.getInstance().getAccount();
        if (account != null && !account.isRingDisabled()
                && SocialShareManager.getInstance().getTencentFriends().getFriendList().getFriendCount() <= 0
                && account.getExtra().isTencentBound() && SocialShareManager.isTencentLoggedIn(context)) {
            SocialShareManager.getInstance().loadTencentFriends(context, 0, 30, null);
        }
    }

    /**
     * Same gate as loadTencentData for the sina side; the start argument here is 1, against 0 for
     * tencent.
     */
    private void loadSinaData() {
        AppConfig account = AccountSession.getInstance().getAccount();
        if (account != null && !account.isRingDisabled()
                && SocialShareManager.getInstance().getSinaFriends().getFriendList().getFriendCount() <= 0
                && account.getExtra().isSinaBound() && SocialShareManager.isSinaLoggedIn(context)) {
            SocialShareManager.getInstance().loadSinaFriends(context, 1, 30, null);
        }
    }

    /**
     * Friend list that filters requests for the current type; null for "dymtype_all" and for any
     * other unknown type, and also null for phone when no contacts are cached.
     */
    private FriendList currentSource() {
        if (currentType == "dymtype_sina") {
            return SocialShareManager.getInstance().getSinaFriends().getFriendList();
        }
        if (currentType == "dymtype_tencent") {
            return SocialShareManager.getInstance().getTencentFriends().getFriendList();
        }
        if (currentType == "dymtype_phone") {
            return phoneFriendsCache.get("dymtype_phone");
        }

        return null;
    }

    /**
     * Unlike currentItems this returns the whole response, which carries the paging token and page
     * counters that loadMore and onRefresh need; unknown types fall back to the all list.
     */
    private DymListResponse currentListData() {
        if (currentType == "dymtype_sina") {
            return listCache.get("dymtype_sina");
        }
        if (currentType == "dymtype_tencent") {
            return listCache.get("dymtype_tencent");
        }
        if (currentType == "dymtype_phone") {
            return listCache.get("dymtype_phone");
        }
        return listCache.get("dymtype_all");
    }

    /**
     * Tags matches with "2"; skipped entirely when no tencent friends are cached.
     */
    private static void markTencentFriends(List<DymItem> recs) {
        FriendList source = SocialShareManager.getInstance().getTencentFriends().getFriendList();
        if (source.getFriendCount() > 0) {
            markFriends(recs, source, "2");
        }
    }

    /**
     * Tags only items still marked "-1", so once a call tags an item a later call for another
     * source leaves it alone; applyMarks relies on this for its priority order. For each candidate
     * the friends are scanned in order and the first hit wins, where a hit is the author's own
     * account or the author's bind account for this source ("1" phone, "2" tencent, "3" sina),
     * both trimmed and compared ignoring case. Phone hits also replace the author's nickname with
     * the contact's name.
     */
    private static void markFriends(List<DymItem> recs, FriendList source, String type) {
        if (recs != null && recs.size() > 0) {
            List<Friend> phoneFriends = source.getFriends();

            for (DymItem item : recs) {
                // Items tagged with anything other than "-1" are skipped untouched.
                if (!"-1".equalsIgnoreCase(item.friendsType)) {
                    continue;
                }
                UserProfile user = item.author;
                // Authors without an account cannot be matched and keep "-1".
                if (user == null || user.account == null) {
                    continue;
                }

                for (int i = 0; i < phoneFriends.size(); i++) {
                    Friend f = phoneFriends.get(i);
                    if (f.getAccount().trim().equalsIgnoreCase(user.account.trim())) {
                        item.friendsType = type;
                        if (type == "1") {
                            user.nickname = f.getNickname();
                        }
                        break;
                    }

                    // The bind info is looked up inside the friend loop; a null bind info just
                    // moves on to the next friend, and a non-null one must match after trimming.
                    BindInfo binded = null;
                    if (type == "1") {
                        binded = user.getPhoneBindInfo();
                    } else if (type == "2") {
                        binded = user.getTencentBindInfo();
                    } else if (type == "3") {
                        binded = user.getSinaBindInfo();
                    }
                    if (binded != null && f.getAccount().trim().equalsIgnoreCase(binded.account.trim())) {
                        item.friendsType = type;
                        if (type == "1") {
                            user.nickname = f.getNickname();
                        }
                        break;
                    }

                }
            }
        }
    }

    /**
     * Used on the phone list, where every item is already tagged "1": it only copies a contact's
     * nickname onto the author, taken from the first friend whose account matches the author's
     * account or phone bind account, ignoring case but without trimming. A null item, a null or
     * empty friend list, or a null author leave the item unchanged.
     */
    private void markFriend(DymItem item, List<Friend> friends) {
        if (item == null || friends == null || friends.size() <= 0) {
            return;
        }

        UserProfile user = item.author;
        for (Friend f : friends) {
            if (user != null) {
                if (f.getAccount().equalsIgnoreCase(user.account)) {
                    user.nickname = f.getNickname();
                    break;
                }

                BindInfo info = user.getPhoneBindInfo();
                if (info != null && f.getAccount().equalsIgnoreCase(info.account)) {
                    user.nickname = f.getNickname();
                    break;
                }
            }
        }
    }

    /**
     * 打开指定用户档案
     */
    void openUserMainPage(MainPageResponse response) {
        // Handles the profile response from onItemLongClicked or onItemDismissed; the item is
        // found by selectedIndex in the current list at response time, and its author goes out as
        // "bindinfo" together with the response. A null response is ignored, an unsuccessful one
        // shows its return code.
        if (response != null) {
            if (response.isSuccess()) {
                DymItem currentItem = currentItems().get(selectedIndex);
                UserProfile user = currentItem.author;
                Intent intent = new Intent(context, UserMainPageActivity.class);
                intent.putExtra("bindinfo", user);
                intent.putExtra("mainpage", response);
                context.startActivity(intent);
            } else {
                Toast.makeText(context, response.getReturnCode(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * A successful featured list is stored in RingDataManager before the screen opens, where
     * openFeaturedRing's cached branch checks for it next time.
     */
    void handleRingResult(RingTaobaoListResponse response) {
        if (response.isSuccess()) {
            RingDataManager.getInstance().setCurrentRing(response);
            Intent intent = new Intent(context, FineRingActivity.class);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, response.getReturnCode(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Items of the list for currentType, or null when that type has no cached response; the item
     * callbacks index into this with the row position.
     */
    private List<DymItem> currentItems() {
        DymListResponse data = null;
        if (currentType == "dymtype_sina") {
            data = listCache.get("dymtype_sina");
        } else if (currentType == "dymtype_tencent") {
            data = listCache.get("dymtype_tencent");
        } else if (currentType == "dymtype_phone") {
            data = listCache.get("dymtype_phone");
        } else {
            data = listCache.get("dymtype_all");
        }

        return data != null ? data.getDyms() : null;
    }

    @Override
    protected String getPreferenceName() {
        return "com.iflytek.ringdiyclient.dymlist";
    }

    /**
     * Switches to targetType. With a non-empty cached list it either reuses or shows that list and
     * then commits currentType; otherwise it picks between a bind tip, the contacts flow, a query
     * over cached friends, or fetching friends first. Example: targetType "dymtype_sina", no
     * cached sina list, account bound and logged in, no sina friends yet: loadSinaFriends runs
     * with dataCallback and nothing new is shown until friends arrive.
     */
    final void refreshList() {
        // Clears any in-flight request, the 137 timeout and the refresh and load-more indicators
        // before choosing what to show.
        cancelAndReset();
        DymListResponse data = null;
        if (targetType == "dymtype_sina") {
            data = listCache.get("dymtype_sina");
        } else if (targetType == "dymtype_tencent") {
            data = listCache.get("dymtype_tencent");
        } else if (targetType == "dymtype_phone") {
            data = listCache.get("dymtype_phone");
        } else {
            data = listCache.get("dymtype_all");
        }

        if (data != null && data.getDyms() != null && data.getDymCount() > 0) {
            // Same type and no overlay means this cached list is already on screen, so only a
            // pull-to-refresh starts instead of a new adapter.
            if (currentType == targetType && bindLayout.getVisibility() != View.VISIBLE) {
                // 状态没有变化，还是从缓存加载的列表
                registerPlayerReceiver();

                if (listView != null) {
                    // 刷新数据
                    listView.beginRefreshing();
                }
            } else {
                // 重新显示
                showList(data);
            }
            currentType = targetType;
            updateTabTitle();
        } else {
            // 不存在数据，只能重新加载
            AppConfig login = AccountSession.getInstance().getAccount();
            // Without a usable account the sina and tencent tabs can only prompt for authorisation
            // and stop here; the phone tab is exempt and continues below.
            if ((login == null || login.isRingDisabled()) && targetType != "dymtype_phone") {
                if (targetType == "dymtype_tencent") {
                    String msg = String.format(context.getString(R.string.bind_weibo_tip),
                            context.getString(R.string.tencent_weibo));
                    showBindTip("授权腾讯微博", msg);
                    return;
                }
                if (targetType == "dymtype_sina") {
                    String msg = String.format(context.getString(R.string.bind_weibo_tip),
                            context.getString(R.string.sina_weibo));
                    showBindTip("授权新浪微博", msg);
                    return;
                }
            }

            // With no cached list, a phone tab with cached contacts starts a query filtered by
            // them, otherwise showPhoneTip either starts loading contacts or asks to enable them.
            // A "dymtype_all" target matches none of these branches, so this call sends nothing
            // for it.
            if (targetType == "dymtype_phone") {
                FriendList cachedFriends = phoneFriendsCache.get("dymtype_phone");
                if (cachedFriends != null && cachedFriends.getFriends() != null && cachedFriends.getFriends().size() > 0) {
                    showSource(cachedFriends);
                } else {
                    // 切换状态2，生效时会立即加载
                    showPhoneTip();
                }
            } else if (targetType == "dymtype_tencent") {
                // login cannot be null here, since a null login on this tab already returned at
                // the bind-tip check above.
                UserProfile extra = login.getExtra();
                if (extra != null && extra.isTencentBound() && SocialShareManager.isTencentLoggedIn(context)) {
                    FriendList fl = SocialShareManager.getInstance().getTencentFriends().getFriendList();
                    if (fl != null && fl.getFriends() != null && fl.getFriends().size() > 0) {
                        showSource(fl);
                    } else {
                        SocialShareManager.getInstance().loadTencentFriends(context, 0, 30, dataCallback);
                    }
                } else {
                    String msg = String.format(context.getString(R.string.bind_weibo_tip),
                            context.getString(R.string.tencent_weibo));
                    showBindTip("授权腾讯微博", msg);
                }
            } else if (targetType == "dymtype_sina") {
                UserProfile extra = login.getExtra();
                if (extra != null && extra.isSinaBound() && SocialShareManager.isSinaLoggedIn(context)) {
                    FriendList fl = SocialShareManager.getInstance().getSinaFriends().getFriendList();
                    if (fl != null && fl.getFriends() != null && fl.getFriends().size() > 0) {
                        showSource(fl);
                    } else {
                        SocialShareManager.getInstance().loadSinaFriends(context, 1, 30, dataCallback);
                    }
                } else {
                    String msg = String.format(context.getString(R.string.bind_weibo_tip),
                            context.getString(R.string.sina_weibo));
                    showBindTip("授权新浪微博", msg);
                }
            }
        }
    }

    /**
     * isVisible is the in-flight flag loadMore checks, so it is cleared together with the pending
     * request; timeout id 137 is cancelled here and again after a refresh completes.
     */
    private void cancelAndReset() {
        isVisible = false;
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
        cancelTimeout(137);

        if (listView != null) {
            listView.onRefreshComplete();
            listView.hideLoadMore();
        }
    }

    /**
     * Shows the authorisation overlay with image and button visible and title and invite list
     * hidden; onClick later picks the button's action from targetType. pageState and the tab title
     * follow targetType, and an unknown type leaves them unchanged.
     */
    private void showBindTip(String way, String note) {
        bindLayout.setVisibility(View.VISIBLE);
        bindTitle.setVisibility(View.GONE);
        noCallerImage.setVisibility(View.VISIBLE);
        bindButton.setVisibility(View.VISIBLE);
        inviteFriendsList.setVisibility(View.GONE);
        bindDesc.setText(note);
        bindButton.setText(way);
        inBindMode = true;

        if (targetType == "dymtype_phone") {
            tabTitle = tabTitles[1];
            pageState = STATE_PHONE_TIP;
        } else if (targetType == "dymtype_tencent") {
            tabTitle = tabTitles[3];
            pageState = STATE_TENCENT_TIP;
        } else if (targetType == "dymtype_sina") {
            tabTitle = tabTitles[2];
            pageState = STATE_SINA_TIP;
        }
        if (this.eventListener != null) {
            this.eventListener.onNewFlagChanged(false);
        }
    }

    /**
     * Shows the prompt to enable contact friends and sets STATE_PHONE_INVITE, which onResume uses
     * to return to the all list once contacts are cached.
     */
    private void showEnableContactsTip() {
        bindLayout.setVisibility(View.VISIBLE);
        bindTitle.setVisibility(View.VISIBLE);
        noCallerImage.setVisibility(View.GONE);
        bindButton.setVisibility(View.VISIBLE);
        inviteFriendsList.setVisibility(View.GONE);
        bindTitle.setText("是否启用通讯录好友");
        bindDesc.setText(R.string.get_contact_friends_tip);
        bindButton.setText("立即启用");
        inBindMode = true;

        tabTitle = tabTitles[1];
        if (this.eventListener != null) {
            this.eventListener.onNewFlagChanged(false);
        }

        pageState = STATE_PHONE_INVITE;
    }

    /**
     * If reading contacts has already begun, loading starts straight away through the base class;
     * otherwise the user is asked first.
     */
    private void showPhoneTip() {
        if (ContactsState.getInstance().hasStartedGetContacts(context)) {
            startLoading();
        } else {
            showEnableContactsTip();
        }
    }

    /**
     * Tags matches with "1" and renames authors from contacts; skipped when no contacts are
     * cached.
     */
    private static void markPhoneFriends(List<DymItem> recs) {
        FriendList source = phoneFriendsCache.get("dymtype_phone");
        if (source != null && source.getFriendCount() > 0) {
            markFriends(recs, source, "1");
        }
    }

    /**
     * Tags items for the all list. The primary source is tried first, then each bound source in
     * the order phone, tencent, sina; because markFriends skips items already tagged, the first
     * source to match an item decides its tag. Example: primary sina, also phone-bound, author in
     * both lists: the sina pass tags "3" and the later phone pass skips the item. Nothing happens
     * without a usable account.
     */
    public static void applyMarks(DymListResponse data) {
        AppConfig login = AccountSession.getInstance().getAccount();
        if (login != null && !login.isRingDisabled()) {
            UserProfile extra = login.getExtra();
            if (extra.isPhonePrimary()) {
                markPhoneFriends(data.getDyms());
            } else if (extra.isTencentPrimary()) {
                markTencentFriends(data.getDyms());
            } else if (extra.isSinaPrimary()) {
                markSinaFriends(data.getDyms());
            }

            if (extra.isPhoneBound()) {
                markPhoneFriends(data.getDyms());
            }
            if (extra.isTencentBound()) {
                markTencentFriends(data.getDyms());
            }
            if (extra.isSinaBound()) {
                markSinaFriends(data.getDyms());
            }
        }
    }

    /**
     * Tags matches with "3"; skipped when no sina friends are cached.
     */
    private static void markSinaFriends(List<DymItem> recs) {
        FriendList source = SocialShareManager.getInstance().getSinaFriends().getFriendList();
        if (source.getFriendCount() > 0) {
            markFriends(recs, source, "3");
        }
    }

    /**
     * Leaving an overlay resets inBindMode and pageState; each call builds a fresh adapter over
     * the response's items, then refreshes the last-update label and the title.
     */
    void showList(DymListResponse data) {
        if (bindLayout.getVisibility() == View.VISIBLE) {
            bindLayout.setVisibility(View.GONE);
            inBindMode = false;
            pageState = -1;
        }
        dynamicAdapter = new CommentListAdapter(context, data.getDyms(), imageFetcher, this);

        listView.setAdapter(dynamicAdapter);
        refreshListView(getLastUpdateTime(), listView);
        updateTabTitle();
    }

    /**
     * Shows the invite overlay with the friend list for targetType and sets the matching
     * *_INVITING state, which onResume leaves once that friend list is empty.
     */
    private void showInviteFriends() {
        bindLayout.setVisibility(View.VISIBLE);
        bindTitle.setVisibility(View.GONE);
        noCallerImage.setVisibility(View.GONE);
        bindButton.setVisibility(View.GONE);
        inviteFriendsList.setVisibility(View.VISIBLE);
        inBindMode = true;

        String desc = "";
        if (targetType == "dymtype_phone") {
            tabTitle = tabTitles[1];
            desc = String.format(context.getString(R.string.invite_myfriends),
                    context.getString(R.string.dym_title_phone));
            inviteAdapter = new FriendListAdapter(context, phoneFriendsCache.get("dymtype_phone"),
                    inviteListener);
            pageState = STATE_PHONE_INVITING;
        } else if (targetType == "dymtype_tencent") {
            tabTitle = tabTitles[3];
            desc = String.format(context.getString(R.string.invite_myfriends),
                    context.getString(R.string.dym_title_tencent));
            inviteAdapter = new FriendListAdapter(context, SocialShareManager.getInstance().getTencentFriends()
                    .getFriendList(), inviteListener);
            pageState = STATE_TENCENT_INVITING;
        } else if (targetType == "dymtype_sina") {
            tabTitle = tabTitles[2];
            desc = String.format(context.getString(R.string.invite_myfriends),
                    context.getString(R.string.dym_title_sina));
            inviteAdapter = new FriendListAdapter(context, SocialShareManager.getInstance().getSinaFriends()
                    .getFriendList(), inviteListener);
            pageState = STATE_SINA_INVITING;
        }

        bindDesc.setText(desc);
        inviteAdapter.setInviteMode(true);
        inviteFriendsList.setAdapter(inviteAdapter);

        if (this.eventListener != null) {
            this.eventListener.onNewFlagChanged(false);
        }
    }

    /**
     * Refreshes only the last-update label, and does nothing before createView has set listView.
     */
    private void updateListView() {
        if (listView != null) {
            refreshListView(getLastUpdateTime(), listView);
        }
    }

    /**
     * Result of a first-page query. On success playback pauses and currentType is committed before
     * markByType and saveCurrent, so tagging and caching use the new type; the all list is also
     * written to disk. A failed query on a friend tab shows the invite overlay instead of an
     * error, and the refresh indicator stops in every case.
     */
    void onDataLoaded(DymListResponse response) {
        if (response != null) {
            if (response.isSuccess()) {
                pausePlayback();
                updateListView();
                currentType = targetType;
                markByType(response);
                saveCurrent(response);
                showList(response);
                if (currentType == "dymtype_all") {
                    saveCachedList();
                }
            } else {
                if (targetType == "dymtype_phone" || targetType == "dymtype_tencent"
                        || targetType == "dymtype_sina") {
                    showInviteFriends();
                } else {
                    Toast.makeText(context, response.getReturnCode(), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(context, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
        }

        listView.onRefreshComplete();
    }

    /**
     * Result of a pull-to-refresh; the response replaces the cached list rather than being merged
     * into it. On an all-list success the new-items flag is cleared and reported to the listener.
     */
    void onRefreshLoaded(DymListResponse response) {
        if (response != null) {
            if (response.isSuccess()) {
                resumePlayback();
                markByType(response);
                saveCurrent(response);
                showList(response);

                if (currentType == "dymtype_all") {
                    saveCachedList();
                    hasNewItems = false;
                    if (eventListener != null) {
                        eventListener.onNewFlagChanged(hasNewItems);
                    }
                }
            } else {
                ToastHelper.makeToast(context, response.getReturnCode(), Toast.LENGTH_SHORT).show();
            }
        } else {
            ToastHelper.makeToast(context, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
        }

        listView.onRefreshComplete();
        cancelTimeout(137);
    }

    /**
     * Appends a page to the cached response in place and copies its token and page counters, so
     * the next loadMore asks for the page after it. markByType runs before the append, so only the
     * new items are tagged. The selection moves to oldCount + 1: with 20 items already cached the
     * list jumps to position 21 before the adapter is notified.
     */
    void onLoadMoreLoaded(DymListResponse response) {
        if (listView != null) {
            listView.hideLoadMore();
        }

        if (response != null) {
            if (response.isSuccess()) {
                DymListResponse current = currentListData();
                int oldCount = currentListData().getDymCount();
                markByType(response);
                current.addDyms(response.getDyms());
                current.setToken(response.getToken());
                current.setCurrentPage(response.getCurrentPage());
                current.setPageCount(response.getPageCount());
                current.setPageSize(response.getPageSize());

                saveCurrent(current);
                listView.setSelection(oldCount + 1);
                dynamicAdapter.notifyDataSetChanged();

            } else {
                Toast.makeText(context, response.getReturnCode(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores under currentType, so a response for a new tab must be saved only after currentType
     * has advanced, as onDataLoaded does.
     */
    private void saveCurrent(DymListResponse current) {
        if (currentType == "dymtype_sina") {
            listCache.put("dymtype_sina", current);
        } else if (currentType == "dymtype_tencent") {
            listCache.put("dymtype_tencent", current);
        } else if (currentType == "dymtype_phone") {
            listCache.put("dymtype_phone", current);
        } else {
            listCache.put("dymtype_all", current);
        }
    }

    /**
     * Searches only the list for currentType; returns null for a null id, a missing list or no
     * match.
     */
    private DymItem findItemById(String id) {
        if (id == null) {
            return null;
        }

        DymListResponse list = currentListData();
        if (list == null) {
            return null;
        }

        List<DymItem> items = list.getDyms();
        if (items == null) {
            return null;
        }

        for (DymItem item : items) {
            if (item != null && id.equals(item.id)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Restores the saved all list into listCache; on a parse or read error the stack trace is
     * printed and the cache entry stays as it was.
     */
    public void loadCachedList() {
        // 加载缓存列表
        try {
            DymListResponse response = AllDymStore.loadAllDym(context);
            // 加入缓存
            listCache.put("dymtype_all", response);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes whatever list currentType points at; the shown callers invoke it only when that is
     * "dymtype_all".
     */
    public void saveCachedList() {
        try {
            AllDymStore.saveAllDym(currentListData(), context);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isInBindMode() {
        return inBindMode;
    }

    /**
     * A successful response with at least one item raises the flag, a successful empty one keeps
     * it, a failure clears it and null changes nothing. The listener hears it only while
     * targetType is the all list.
     */
    void updateNewFlag(DymListResponse response) {
        if (response != null) {
            if (response.isSuccess()) {
                if (response.getDymCount() > 0) {
                    hasNewItems = true;
                }
            } else {
                hasNewItems = false;
            }
        }

        if (this.eventListener != null && targetType == "dymtype_all") {
            this.eventListener.onNewFlagChanged(hasNewItems);
        }
    }

    /**
     * Hides the overlay and recomputes title, badge and pageState from currentType the same way
     * updateTabTitle does; the four extra callbacks call it before refreshList.
     */
    public void resetState() {
        // 隐藏提示层，恢复标记。
        bindLayout.setVisibility(View.GONE);
        inBindMode = false;

        if (currentType == "dymtype_all") {
            tabTitle = tabTitles[0];
        } else if (currentType == "dymtype_phone") {
            tabTitle = tabTitles[1];
        } else if (currentType == "dymtype_sina") {
            tabTitle = tabTitles[2];
        } else {
            tabTitle = tabTitles[3];
        }

        if (this.eventListener != null) {
            if (currentType == "dymtype_all") {
                this.eventListener.onNewFlagChanged(hasNewItems);
            } else {
                this.eventListener.onNewFlagChanged(false);
            }
        }
        pageState = -1;
    }

    @Override
    public void reloadData() {
        resetState();
        // Reloading needs cached contacts: without them a toast is shown and nothing is sent, with
        // them a first-page query filtered by those contacts starts.
        FriendList phoneFriends = phoneFriendsCache.get("dymtype_phone");
        if (phoneFriends == null || phoneFriends.getFriendCount() == 0) {
            Toast.makeText(context, context.getString(R.string.no_contacts), Toast.LENGTH_LONG).show();
            return;
        }

        showSource(phoneFriends);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A friend tab whose list is missing or empty goes back to the all list at once; otherwise
        // pageState decides. A tip page returns to the all list once its account is bound and
        // logged in, the enable-contacts page once contacts are cached, and an invite page once
        // its friend list has become empty.
        if ((!(currentType == "dymtype_tencent" || currentType == "dymtype_phone" || currentType == "dymtype_sina"))
                || (currentListData() != null && currentListData().getDymCount() > 0)) {
            AppConfig login = AccountSession.getInstance().getAccount();
            if (pageState == STATE_TENCENT_TIP) {
                if (login != null && login.isRingAvailable() && login.getExtra().isTencentBound()
                        && SocialShareManager.isTencentLoggedIn(context)) {
                    targetType = "dymtype_all";
                    refreshList();
                }
            } else if (pageState == STATE_SINA_TIP) {
                if (login != null && login.isRingAvailable() && login.getExtra().isSinaBound()
                        && SocialShareManager.isSinaLoggedIn(context)) {
                    targetType = "dymtype_all";
                    refreshList();
                }
            } else if (pageState == STATE_PHONE_INVITE) {
                FriendList list = phoneFriendsCache.get("dymtype_phone");
                if (list != null && list.getFriendCount() > 0) {
                    targetType = "dymtype_all";
                    refreshList();
                }
            } else if (pageState == STATE_PHONE_INVITING) {
                FriendList list = phoneFriendsCache.get("dymtype_phone");
                if (list == null || list.getFriendCount() <= 0) {
                    targetType = "dymtype_all";
                    refreshList();
                }
            } else if (pageState == STATE_TENCENT_INVITING) {
                FriendList list = SocialShareManager.getInstance().getTencentFriends().getFriendList();
                if (list == null || list.getFriendCount() <= 0) {
                    targetType = "dymtype_all";
                    refreshList();
                }
            } else if (pageState == STATE_SINA_INVITING) {
                FriendList list = SocialShareManager.getInstance().getSinaFriends().getFriendList();
                if (list == null || list.getFriendCount() <= 0) {
                    targetType = "dymtype_all";
                    refreshList();
                }
            }
        } else {
            targetType = "dymtype_all";
            refreshList();
        }
    }

    @Override
    protected String getFilePath(Object item) {
        // Records the list type in use when a track's path is resolved, for isSameTrack; the path
        // comes from the item's audioUrl through StoragePaths.
        lastType = currentType;
        String audioUrl = ((DymItem) item).audioUrl;
        return StoragePaths.getInstance().getAudioMp3Path(audioUrl);
    }

    @Override
    protected MediaSource createPlayable(Object item, String path) {
        // The playable source streams from the item's audioUrl.
        DymItem current = (DymItem) item;
        return new UrlSource(current.audioUrl, context);
    }

    public void registerPlayerReceiver() {
        // Clears requests and indicators only while no overlay is shown; refreshList calls this
        // when the cached list for the same type is already visible.
        if (!inBindMode) {
            // 重新载入
            cancelAndReset();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 300 is the result of startCreateWork; code 101 carries an item id with new comment
        // and like counts, where -1, the default, leaves that count as it is. Example: comment 5
        // and no like extra sets commentCount to "5" and keeps storeCount.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 300) {
                MenuActivity menuActivity = (MenuActivity) activity;
                menuActivity.openMyPage();
            } else if (requestCode == 101 && data != null) {
                String id = data.getStringExtra("id");
                int comment = data.getIntExtra("comment", -1);
                int like = data.getIntExtra("like", -1);
                if (id != null) {
                    DymItem item = findItemById(id);
                    if (item != null) {
                        if (comment != -1) {
                            item.commentCount = String.valueOf(comment);
                        }
                        if (like != -1) {
                            item.storeCount = String.valueOf(like);
                        }

                        if (dynamicAdapter != null) {
                            dynamicAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onItemViewAction(int position, View v) {
        // All item callbacks share this guard: nothing happens in bind mode, with no list, or for
        // a position outside the current items.
        if (inBindMode) {
            return;
        }

        List<DymItem> items = currentItems();
        if (items == null) {
            return;
        }

        if (position >= 0 && position < items.size()) {
            showPopupMenu(v, items.get(position));
        }

    }

    @Override
    public void bindView(View v) {
        // The type-select popup is created once and then reused.
        if (sharePopup == null) {
            sharePopup = new ShareSelectPopup(context, new DymTypeSelectListener(this));
        }

        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        int width = v.getWidth();
        int popupWidth = sharePopup.getPopupWidth();
        // Centres the popup under the view: with popupWidth 300 and view width 100, xOffset is
        // -(150 - 50) = -100, so the popup starts 100 px left of the view. Integer division drops
        // the half pixel for odd widths.
        int xOffset = -(popupWidth / 2 - width / 2);
        sharePopup.showAsDropDown(v, xOffset, 0);
    }

    /**
     * Tags depend on currentType: the phone, tencent and sina lists tag every item "1", "2" and
     * "3" outright, while the all list is matched friend by friend through applyMarks. Phone items
     * also take contact nicknames when contacts are cached.
     */
    public void markByType(DymListResponse response) {
        // 设置标记
        List<DymItem> recs = response.getDyms();
        if (currentType == "dymtype_phone") {
            FriendList source = phoneFriendsCache.get("dymtype_phone");
            List<Friend> phoneFriends = null;
            if (source != null) {
                phoneFriends = source.getFriends();
            }
            for (DymItem item : recs) {
                item.friendsType = "1";
                if (phoneFriends != null) {
                    markFriend(item, phoneFriends);
                }
            }
        } else if (currentType == "dymtype_tencent") {
            for (DymItem item : recs) {
                item.friendsType = "2";
            }
        } else if (currentType == "dymtype_sina") {
            for (DymItem item : recs) {
                item.friendsType = "3";
            }
        } else {
            // 全局好友，直接取到标记。
            applyMarks(response);
        }
    }

    /**
     * Starts a first-page query for the given friend list, null for the all list as createView
     * passes, and shows a loading dialog with the handler's timeout. loadTencentData and
     * loadSinaData run alongside and fetch friends only when none are cached.
     */
    public void showSource(FriendList selected) {
        DymRequest req = DymRequest.newQueryFirst(selected);
        ConfigUpdateHandler handler = new ConfigUpdateHandler(null);
        pendingRequest = handler.start(req, this, req.getBaseUrl(), context);
        showLoading(handler.getTimeout(), true, req.getRequestType());
        loadTencentData();
        loadSinaData();
    }

    /*
     * 资源判等
     */
    @Override
    protected boolean isSameTrack(MediaSource requested, MediaSource selected, int position) {
        // A track counts as the same only when the source object, the row index and the list type
        // all match, so the same row index on another tab starts fresh playback.
        boolean sameType = lastType.equalsIgnoreCase(currentType);
        if (requested == selected && currentTrackIndex == position && sameType) {
            return true;
        }

        return false;
    }

    @Override
    public void onItemRemoved(int position) {
        if (inBindMode) {
            return;
        }

        List<DymItem> items = currentItems();
        if (items == null) {
            return;
        }

        if (position >= 0 && position < items.size()) {
            DymItem item = items.get(position);
            if (item != null) {
                // Passes the item's id and type to the base class's startLoginRequest, as
                // onItemClicked does.
                startLoginRequest(item.id, item.type);
            }
        }
    }

    @Override
    public boolean isAvailable() {
        // Reports whether a next-page request was actually started.
        return loadMore();
    }

    // 预读取其它列表
    public void preloadOtherTypes(DymListResponse response) {
        // Refreshes the all list with its token and a null source, typed -2 to keep it distinct
        // from load-more's -1, and held in preloadRequest so cancelAndReset does not stop it.
        DymRequest req = DymRequest.newRefresh(response.getToken(), null);
        req.setRequestType(-2);
        ConfigUpdateHandler handler = new ConfigUpdateHandler(null);
        preloadRequest = handler.start(req, this, req.getBaseUrl(), context);
    }

    @Override
    public void onResult(boolean passed) {
        // ignore
    }

    /*
     * 铃声/动态公告事件
     */
    @Override
    public void onItemRefresh(int position) {
        if (inBindMode) {
            return;
        }

        List<DymItem> items = currentItems();
        if (items == null) {
            return;
        }

        if (position >= 0 && position < items.size()) {
            // The row index travels with the item into playback and later reaches isSameTrack and
            // the adapter highlight.
            playTrack(items.get(position), position);
        }
    }

    @Override
    public void onItemClicked(int position) {
        if (inBindMode) {
            return;
        }

        if (inBindMode) {
            return;
        }

        List<DymItem> items = currentItems();
        if (items == null) {
            return;
        }

        if (position >= 0 && position < items.size()) {
            DymItem item = items.get(position);
            if (item != null) {
                startLoginRequest(item.id, item.type);
            }
        }
    }

    @Override
    protected void onPlaybackError(String message) {
        super.onPlaybackError(message);
        // Resetting currentTrackIndex to -1 and the adapter selection removes the row highlight
        // after a failure, as completion does below.
        currentTrackIndex = -1;
        dynamicAdapter.setSelectedPosition(-1);
        dismissProgressDialog();
    }

    @Override
    protected void dismissAndStop() {
        // Highlights the row for currentTrackIndex and closes the progress dialog.
        dynamicAdapter.setSelectedPosition(currentTrackIndex);
        dismissProgressDialog();
    }

    @Override
    protected void onPlaybackCompleted() {
        currentTrackIndex = -1;
        if (dynamicAdapter != null) {
            dynamicAdapter.setSelectedPosition(currentTrackIndex);
        }
        dismissProgressDialog();
    }

    @Override
    public int getDialogStyle() {
        return -1;
    }

    public boolean isRefreshSupported() {
        return true;
    }

    @Override
    public String getTitle() {
        // Title set by the last call to updateTabTitle, showBindTip, showEnableContactsTip,
        // showInviteFriends or resetState.
        return tabTitle;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
    }

    @Override
    public void onItemLongClicked(int position) {
        if (inBindMode) {
            return;
        }

        List<DymItem> recs = currentItems();
        if (recs == null) {
            return;
        }

        if (position >= 0 && position < recs.size()) {
            // selectedIndex is set before sending because openUserMainPage reads it when the
            // response arrives; the author's userId is queried with a 30000 ms loading dialog.
            selectedIndex = position;
            DymItem item = recs.get(position);
            if (item != null && item.author != null) {
                UserProfile profile = item.author;
                if (profile.userId != null) {
                    String id = profile.userId;
                    // 请求数据，并打开综合用户档案。
                    QueryMainPageRequest req = new QueryMainPageRequest(id, "2");
                    pendingRequest = RequestSender.sendRequest(req, this, req.getBaseUrl(), context);
                    showLoading(30000, true, req.getRequestType());
                }
            }
        }
    }

    @Override
    public void onItemDismissed(int position) {
        if (inBindMode) {
            return;
        }

        List<DymItem> recs = currentItems();
        if (recs == null) {
            return;
        }

        if (position >= 0 && position < recs.size()) {
            selectedIndex = position;
            DymItem item = recs.get(position);
            if (item != null) {
                // Same flow as onItemLongClicked, but the profile queried is the item's
                // workAuthor.
                String id = item.workAuthor;
                if (id != null) {
                    // 请求作品所属用户的档案
                    QueryMainPageRequest req = new QueryMainPageRequest(id, "2");
                    pendingRequest = RequestSender.sendRequest(req, this, req.getBaseUrl(), context);
                    showLoading(30000, true, req.getRequestType());
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing drops the pending request and indicators; preloadRequest is left running.
        cancelAndReset();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // Cancelling the loading dialog aborts the request it stood for and, for a
        // TimeoutProgressDialog, its timer.
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }

        if (dialog != null && dialog instanceof TimeoutProgressDialog) {
            ((TimeoutProgressDialog) dialog).cancelTimer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelAndReset();
    }

    /**
     * isVisible guards against overlap: set here, cleared by any response, error, timeout or
     * cancelAndReset, so scrolling cannot queue a second page request. Example: currentPage 2 with
     * a next page requests page 3 with the stored token and the current friend source. The timeout
     * uses type -1 with 0 as its value.
     */
    protected boolean loadMore() {
        boolean available = false;
        if (!isVisible) {
            DymListResponse current = currentListData();
            if (current != null && current.hasNextPage()) {
                isVisible = true;
                int nextPage = current.getCurrentPage() + 1;
                DymRequest req = DymRequest.newQueryPage(currentListData().getToken(), nextPage,
                        currentSource());
                req.setRequestType(-1);

                ConfigUpdateHandler handler = new ConfigUpdateHandler(null);
                pendingRequest = handler.start(req, this, req.getBaseUrl(), context);
                loadTencentData();
                loadSinaData();
                sendTimeout(req.getRequestType(), 0);
                available = true;
            }
        }

        return available;
    }

    /*
     * 发起刷新查询
     */
    public void onRefresh() {
        // With no cached list this falls back to a first-page query; otherwise it refreshes with
        // the cached token and sets only a timeout, without a loading dialog.
        DymListResponse dymList = currentListData();
        if (dymList == null) {
            showSource(currentSource());
        } else {
            DymRequest req = DymRequest.newRefresh(dymList.getToken(), currentSource());
            // preloadOtherTypes sends the same kind of request, newRefresh with a null source, so
            // a preload still in flight is cancelled when that list is refreshed.
            if (currentSource() == null && preloadRequest != null) {
                preloadRequest.cancel();
                preloadRequest = null;
            }

            // 发起请求
            ConfigUpdateHandler mgr = new ConfigUpdateHandler(null);
            pendingRequest = mgr.start(req, this, req.getBaseUrl(), context);
            sendTimeout(req.getRequestType(), mgr.getTimeout());

            loadTencentData();
            loadSinaData();
        }
    }

    /*
     * 引擎响应回调
     */
    @Override
    public void onHttpRequestCompleted(ApiResult response, int requestType) {
        // Clearing isVisible first lets loadMore start again; the handling runs on the UI thread
        // because it changes views.
        isVisible = false;
        // 切换到UI线程执行
        activity.runOnUiThread(new ResponseDispatchRunnable(this, requestType, response));
    }

    @Override
    public void onHttpRequestError(int requestType, int returnCode, String content) {
        // Errors clear the load-more guard as well, then show on the UI thread.
        isVisible = false;
        // 切换到UI线程执行
        activity.runOnUiThread(new DynamicPageNetworkErrorRunnable(this, returnCode));
    }

    @Override
    public void onTimeout(TimeoutProgressDialog pd, int contextValue) {
        // A timeout clears the load-more guard too, and the context value passes through to the
        // runnable.
        isVisible = false;
        // 切换到UI线程执行
        activity.runOnUiThread(new DynamicPageTimeoutRunnable(this, contextValue));
    }

    @Override
    public void onClick(View v) {
        // The create and featured buttons are inert in bind mode; the bind button acts on
        // targetType, where phone starts contact loading and the other two start their
        // authorisation flows.
        if (v == createMyselfImage) {
            if (!inBindMode) {
                startCreateWork();
            }
        } else if (v == recommendImage) {
            if (!inBindMode) {
                openFeaturedRing();
            }
        } else if (v == bindButton) {
            if (targetType == "dymtype_phone") {
                startLoading();
            } else if (targetType == "dymtype_tencent") {
                startTencentAuth();
            } else if (targetType == "dymtype_sina") {
                startSinaAuth();
            }
        }
    }

    @Override
    public void onResumeExtra() {
        // All four extra callbacks reset the overlay and re-run refreshList for the current
        // targetType.
        super.onResumeExtra();
        resetState();
        refreshList();
    }

    @Override
    public void onSaveExtra() {
        super.onSaveExtra();
        resetState();
        refreshList();
    }

    @Override
    public void onLoadExtra() {
        super.onLoadExtra();
        resetState();
        refreshList();
    }

    @Override
    public void onClearExtra() {
        super.onClearExtra();
        resetState();
        refreshList();
    }

    @Override
    protected View createView() {
        // The disk cache must be loaded before the listCache lookup below so a saved all list
        // appears at once.
        loadCachedList();
        onCleanup();

        View view = LayoutInflater.from(context).inflate(com.iflytek.shring.R.layout.dynamic_layout, null);

        createMyselfImage = (ImageView) view.findViewById(R.id.dynamic_create_by_myself);
        recommendImage = (ImageView) view.findViewById(R.id.dynamic_recommend_rings);

        createMyselfImage.setOnClickListener(this);
        recommendImage.setOnClickListener(this);

        noCallerImage = (ImageView) view.findViewById(R.id.menu_page_nocaller);
        bindButton = (Button) view.findViewById(R.id.menu_page_bind_btn);
        bindTitle = (TextView) view.findViewById(R.id.menu_page_bind_title);
        bindDesc = (TextView) view.findViewById(R.id.menu_page_bind_desc);
        bindLayout = (LinearLayout) view.findViewById(R.id.menu_page_bind_layout);
        bindButton.setOnClickListener(this);
        inviteFriendsList = (ListView) view.findViewById(R.id.invite_myfriends_list);

        listView = (DropDownToRefreshListView2) view.findViewById(R.id.dymlist);
        listView.setOnLoadMoreListener(this);
        listView.setOnRefreshListener(this);

        // With a cached all list it is shown and a background refresh of it is sent; otherwise an
        // empty adapter is installed and a first-page query for the all list starts.
        DymListResponse response = listCache.get("dymtype_all");
        if (response != null && response.getDyms() != null && response.getDymCount() > 0) {
            showList(response);
            preloadOtherTypes(response);
        } else {
            dynamicAdapter = new CommentListAdapter(context, null, imageFetcher, this);
            listView.setAdapter(dynamicAdapter);
            targetType = "dymtype_all";
            showSource((FriendList) null);
        }

        return view;
    }
}
