package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks for friends by name, pinyin or account in the three friend groups: phone contacts ("1"),
 * Tencent Weibo ("2") and Sina Weibo ("3"). A group whose source is not usable stays empty.
 */
public class FriendSearcher {

	private static FriendSearcher instance;

	private SearchThread current;

	public static synchronized FriendSearcher getInstance() {
		if (instance == null) {
			instance = new FriendSearcher();
		}
		return instance;
	}

	/**
	 * The friends of group whose nickname, remark or account contains query, or whose nickname's
	 * pinyin (full or initials) does, ignoring case.
	 */
	public static List filterItems(FriendList group, String query) {
		List result = new ArrayList();
		if (group == null || group.getFriends() == null) {
			return result;
		}
		String q = query == null ? "" : query.trim().toUpperCase();
		for (Object o : group.getFriends()) {
			Friend friend = (Friend) o;
			if (q.length() == 0 || matches(friend.getNickname(), q) || matches(friend.getRemark(), q)
					|| matches(friend.getAccount(), q) || matchesPinyin(friend.getNickname(), q)) {
				result.add(friend);
			}
		}
		return result;
	}

	private static boolean matches(String text, String upperQuery) {
		return text != null && text.toUpperCase().contains(upperQuery);
	}

	private static boolean matchesPinyin(String name, String upperQuery) {
		if (name == null) {
			return false;
		}
		String full = PinyinUtils.toLowerPinyin(name, "");
		return (full != null && full.toUpperCase().contains(upperQuery))
				|| PinyinUtils.toUpperPinyin(name).toUpperCase().contains(upperQuery);
	}

	/**
	 * The Tencent Weibo group can be had: the account is bound to Tencent and signed in there.
	 */
	public static boolean isSimOneReady(Context context) {
		UserProfile profile = profile();
		return profile != null && profile.isTencentBound() && SocialShareManager.isTencentLoggedIn(context);
	}

	/**
	 * The Sina Weibo group can be had: the account is bound to Sina and signed in there.
	 */
	public static boolean isSimTwoReady(Context context) {
		UserProfile profile = profile();
		return profile != null && profile.isSinaBound() && SocialShareManager.isSinaLoggedIn(context);
	}

	/**
	 * The phone contacts group can be had: an account that may use ring services is signed in.
	 */
	public static boolean isPhoneSupported(Context context) {
		AppConfig account = AccountSession.getInstance().getAccount();
		return account != null && !account.isRingDisabled();
	}

	private static UserProfile profile() {
		AppConfig account = AccountSession.getInstance().getAccount();
		return account == null ? null : account.getExtra();
	}

	/**
	 * Filters the loaded groups on a background thread. With no usable source at all the listener
	 * gets onFailure at once. A search still running is dropped.
	 */
	public void search(String query, Context context, SearchResultListener listener) {
		release();
		boolean phone = isPhoneSupported(context);
		boolean tencent = isSimOneReady(context);
		boolean sina = isSimTwoReady(context);
		if (!phone && !tencent && !sina) {
			listener.onFailure();
			return;
		}
		listener.onTokenExpired();
		current = new SearchThread(query, listener, phone, tencent, sina);
		current.start();
	}

	public void release() {
		if (current != null) {
			current.cancelled = true;
			current = null;
		}
	}

	private static class SearchThread extends Thread {
		final String query;
		final SearchResultListener listener;
		final boolean phone;
		final boolean tencent;
		final boolean sina;
		volatile boolean cancelled;

		SearchThread(String query, SearchResultListener listener, boolean phone, boolean tencent, boolean sina) {
			this.query = query;
			this.listener = listener;
			this.phone = phone;
			this.tencent = tencent;
			this.sina = sina;
		}

		@Override
		public void run() {
			List groups = new ArrayList();
			groups.add(filtered("1", phone ? DynamicPage.phoneFriendsCache.get("dymtype_phone") : null));
			groups.add(filtered("2", tencent ? SocialShareManager.getInstance().getTencentFriends().getFriendList() : null));
			groups.add(filtered("3", sina ? SocialShareManager.getInstance().getSinaFriends().getFriendList() : null));
			if (!cancelled) {
				listener.onSuccess(groups);
			}
		}

		private FriendList filtered(String accType, FriendList source) {
			FriendList group = new FriendList(accType);
			group.setFriends(filterItems(source, query));
			return group;
		}
	}
}
