/*
 * Applies one finished HTTP result to a MainPageViewEntity and branches on errorCode, which
 * carries the request type. First, load-more (-1) and the 138/139 page requests end their timeouts
 * and list spinners. 138 and 139 also decrement the owner's shared requestCount, and the loading
 * dialog closes only once that count is at or below zero and no upload is running. A null or
 * failed response then shows a toast and, for the listed types, closes the loading dialog. A
 * successful response is cast to the class each code expects and passed to the matching owner
 * handler.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.MenuActivity;

final class ResultHandlerTask implements Runnable {

	final ApiResult response;
	final MainPageViewEntity owner;
	final boolean refreshAvatar;
	final boolean refreshBackground;
	final int errorCode;

	ResultHandlerTask(MainPageViewEntity owner, int errorCode,
			ApiResult response, boolean refreshAvatar, boolean refreshBackground) {
		this.owner = owner;
		this.errorCode = errorCode;
		this.response = response;
		this.refreshAvatar = refreshAvatar;
		this.refreshBackground = refreshBackground;
	}

	@Override
	public void run() {
		// -1 marks a load-more request, so its timeout is cancelled and the footer spinner is
		// hidden.
		if (errorCode == -1) {
			owner.cancelTimeout(-1);

			if (owner.contentListView != null) {
				owner.contentListView.hideLoadMore();
			}
		}

		if (errorCode == 139 || errorCode == 138) {
			owner.requestCount--;
			owner.cancelTimeout(-2);

			Logger.log("XXX",
					(new StringBuilder())
							.append("onHttpRequestCompleted request count = ")
							.append(owner.requestCount).toString());
			// The check is <= 0 rather than == 0, so a count pushed below zero by an extra
			// completion (1, then 0, then -1) still dismisses the dialog.
			if (owner.requestCount <= 0 && !owner.uploading) {
				owner.dismissLoading();
			}

			// Of the counted requests, only 139 also ends the pull-to-refresh state.
			if (errorCode == 139) {
				if (owner.contentListView != null 
						&& owner.contentListView != null) {
					owner.contentListView.onRefreshComplete();
				}
			}

		}

		// No response at all toasts and closes the per-type loading dialog. The type-specific
		// handlers below are skipped.
		if (response == null) {
			if (errorCode == 141 || errorCode == 142 || errorCode == 149
					|| errorCode == 148 || errorCode == -5) {
				owner.dismissLoading();
			}
			Toast.makeText(owner.context, R.string.network_exception_retry_later, Toast.LENGTH_LONG)
					.show();
		} else {
			if (!response.isSuccess()) {

				if (errorCode == 141 || errorCode == 142 || errorCode == 149
						|| errorCode == 148 || errorCode == -5) {
					owner.dismissLoading();
				}

				Toast.makeText(owner.context, response.getReturnCode(),
						Toast.LENGTH_LONG).show();

				// A failed 149 request whose return description is "1501" opens the login dialog
				// after the toast.
				if (errorCode == 149
						&& "1501".equals(response.getReturnDesc())) {
					owner.showLoginDialog();
				}

			} else {
				// Each case casts response to the result class its request type produces, so a
				// response of another class would throw ClassCastException.
				switch (errorCode) {
				case -5:
					owner.handleGetCommentDyms((MainPageResponse) response);
					break;

				case -1:
					owner.handleGetUserActivity((UserActivityResult) response);
					break;

				default:
					break;

				// 138 is the profile request: it fills the nickname and counters, then decides
				// whether the avatar and background must be redrawn.
				case 138:
					owner.bindInfo = (MainPageResponse) response;
					String nickname = owner.bindInfo.accountInfo
							.getNickname();

					Logger.log("jdoe", "首页信息请求结果："
							+ nickname);

					owner.nickNameView
							.setText(nickname);
					int likeNum = owner.bindInfo.likeCount;
					int commentNum = owner.bindInfo.makeCount;

					owner.likeCountView.setText(String.valueOf(likeNum));
					owner.makeCountView.setText(String.valueOf(commentNum));
					boolean avatarModified = false;
					boolean backgroundModified = false;

					// 已经获取的上传的头像信息到此请求结果中
					if (owner.pendingHolder != null) {
						owner.bindInfo.accountInfo.bgUrl = owner.pendingHolder
								.getAccountInfo().bgUrl;
						owner.bindInfo.accountInfo.avatarUrl = owner.pendingHolder
								.getAccountInfo().avatarUrl;
						owner.pendingHolder = null;
					}

					if (owner.pageUser != null) {

						// An image counts as changed when the previous user had none and no
						// uploader exists, or when it had one that differs case-insensitively from
						// the new URL and the matching refresh flag is set. For example, "a.jpg"
						// against "A.JPG" is unchanged. With no previous pageUser, both flags stay
						// false.
						avatarModified = (owner.pageUser.avatarUrl == null && owner.imageUploader == null)
								|| (owner.pageUser.avatarUrl != null && !owner.pageUser.avatarUrl
								.equalsIgnoreCase(owner.bindInfo.accountInfo.avatarUrl) && refreshAvatar);

						backgroundModified = (owner.pageUser.bgUrl == null && owner.imageUploader == null)
								|| (owner.pageUser.bgUrl != null && !owner.pageUser.bgUrl
								.equalsIgnoreCase(owner.bindInfo.accountInfo.bgUrl) && refreshBackground);
					}

					// This must run after the comparisons above, because they read the old
					// pageUser.
					owner.pageUser = owner.bindInfo.accountInfo;

					// 刷新主体页面头像
					if (avatarModified) {
						// Inside a MenuActivity, the cached account profile gets the new avatar
						// URL before refreshUserInfo, so the menu can read it.
						if (owner.activity instanceof MenuActivity) {
							AppConfig appConfig = AccountSession
									.getInstance().getAccount();

							if (appConfig != null) {
								UserProfile up = appConfig.getExtra();
								if (up != null) {
									up.avatarUrl = owner.bindInfo.accountInfo.avatarUrl;
								}
							}

							((MenuActivity) owner.activity)
									.refreshUserInfo();
						}

						owner.displayAvatar(owner.pageUser);
					}

					// 刷新页面背景图片
					if (backgroundModified) {
						owner.showBackground(owner.pageUser);
					}

					break;

				case 139:
					owner.handleGetMakeDyms((UserActivityResult) response);
					break;

				case 141:
					owner.handleGetOpusActivity((UserActivityResult) response);
					break;

				case 142:
					owner.handleGetEnjoyActivity((UserActivityResult) response);
					break;

				case 148:
					owner.openDynamicDetail((CommentListResult) response);
					break;

				case 149:
					owner.handleGetPublishOpusActivity((UserActivityResult) response);
					break;
				}
			}
		}
	}

}
