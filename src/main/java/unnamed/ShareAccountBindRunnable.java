/*
 * Runs on the UI thread once a provider returns account info, and either logs the user in with it
 * or binds it to the current account. With a uid, the name picks the tencent_weibo or sina_weibo
 * path; each checks for a usable account, then whether that account is itself of that kind or
 * already has a binding of that kind. It then rejects a different uid with a conflict toast, marks
 * the provider authorized, or starts a bind login. Without a uid it shows the login or bind
 * failure.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.share.ShareAccountInfo;
import com.iflytek.shring.R;
import com.iflytek.ui.viewentity.BaseBLIViewEntity;

class ShareAccountBindRunnable implements Runnable {
    final ShareUserNameListener listener;
	final ShareAccountInfo info;
	final String name;

	ShareAccountBindRunnable(ShareUserNameListener listener, ShareAccountInfo info, String string) {
        this.listener = listener;
		this.info = info;
		this.name = string;
	}

    @Override
    public void run() {
		String nickname = info.getNickName();
		// A null or blank nickname falls back to the plain name.
		if (nickname == null || "".equals(nickname.trim())) {
			nickname = info.getName();
		}
		if (info.getUid() != null) {
			// A non-blank head image URL gets /100 appended; for sina_weibo the large image URL
			// replaces it entirely, even when that is null.
			String url = info.getHeadImageUrl();
			if (url != null && !"".equals(url.trim())) {
				url = url + "/100";
			}
            if ("sina_weibo".equalsIgnoreCase(name)) {
                url = info.getHeadLargeImageUrl();
            }
			if ("tencent_weibo".equalsIgnoreCase(name)) {
				AppConfig config = AccountSession.getInstance().getAccount();
				// No account, or one with ring disabled, means a fresh login through
				// SmsLoginManager with provider code 2, reported to the entity's login callback.
				if (config == null || config.isRingDisabled()) {
					SmsLoginManager.getInstance().login(listener.entity.context, "2", info.getUid(), nickname, url, 
							info.getAccessToken(), BaseBLIViewEntity.getLoginCallback(listener.entity));
				} else {
					UserProfile extra = config.getExtra();
					// Uids are compared case-insensitively against the trimmed account; a mismatch
					// only warns, while a match marks the provider authorized and saves.
					if (extra.isTencentAccount()) {
						listener.entity.dismissLoading();
						if (!info.getUid().equalsIgnoreCase(extra.account.trim())) {
							Toast.makeText(listener.entity.context, listener.entity.context.getString(R.string.weiboaccount_conflict),
									Toast.LENGTH_LONG).show();
						} else {
							SocialShareManager.setTencentAuthorized(listener.entity.context, true);
							listener.entity.onSaveExtra();
						}
					} else if (extra.hasBindingOfKindM()) {
						listener.entity.dismissLoading();
						// A kind-M binding that cannot be found still counts as authorized.
						if (extra.findBindingOfKindM() != null) {
							if (!info.getUid().equalsIgnoreCase(extra.findBindingOfKindM().account.trim())) {
								Toast.makeText(listener.entity.context, listener.entity.context.getString(R.string.weibobindaccount_conflict),
										Toast.LENGTH_LONG).show();
							} else {
								SocialShareManager.setTencentAuthorized(listener.entity.context, true);
								listener.entity.onSaveExtra();
							}
						} else {
							SocialShareManager.setTencentAuthorized(listener.entity.context, true);
							listener.entity.onSaveExtra();
						}
					} else {
						// The account exists but has nothing of this kind, so it binds by logging
						// in with its customer code and the token; the loading dialog is not
						// closed on this path.
						LoginManager.getInstance().login(listener.entity.context, config.getCustomerCode(), info.getAccessToken(), "2", info.getUid(), nickname, url, "1", 
								BaseBLIViewEntity.getBindCallback(listener.entity));
					}
				}
			} else if ("sina_weibo".equalsIgnoreCase(name)) {
				AppConfig config = AccountSession.getInstance().getAccount();
				// Same flow as the tencent_weibo path, with provider code 3, kind-N bindings, and
				// onClearExtra instead of onSaveExtra after authorizing.
				if (config == null || config.isRingDisabled()) {
					SmsLoginManager.getInstance().login(listener.entity.context, "3", info.getUid(), nickname, url, 
							info.getAccessToken(), BaseBLIViewEntity.getLoginCallback(listener.entity));
				} else {
					UserProfile extra = config.getExtra();
					if (extra.isSinaAccount()) {
						listener.entity.dismissLoading();
						if (!info.getUid().equalsIgnoreCase(extra.account.trim())) {
							Toast.makeText(listener.entity.context, listener.entity.context.getString(R.string.weiboaccount_conflict),
									Toast.LENGTH_LONG).show();
						} else {
							SocialShareManager.setSinaAuthorized(listener.entity.context, true);
							listener.entity.onClearExtra();
						}
					} else if (extra.hasBindingOfKindN()) {
						listener.entity.dismissLoading();
						if (extra.findBindingOfKindN() != null) {
							if (!info.getUid().equalsIgnoreCase(extra.findBindingOfKindN().account.trim())) {
								Toast.makeText(listener.entity.context, listener.entity.context.getString(R.string.weibobindaccount_conflict),
										Toast.LENGTH_LONG).show();
							} else {
								SocialShareManager.setSinaAuthorized(listener.entity.context, true);
								listener.entity.onClearExtra();
							}
						} else {
							SocialShareManager.setSinaAuthorized(listener.entity.context, true);
							listener.entity.onClearExtra();
						}
					} else {
						LoginManager.getInstance().login(listener.entity.context, config.getCustomerCode(), info.getAccessToken(), "3", info.getUid(), nickname, url, "1",
								BaseBLIViewEntity.getBindCallback(listener.entity));
					}
				}
			}
		} else {
			// No uid: the failure is shown on the login side when there is no usable account,
			// otherwise on the bind side.
			AppConfig config = AccountSession.getInstance().getAccount();
			if (config == null || config.isRingDisabled()) {
				BaseBLIViewEntity.showLoginFailureFor(listener.entity, (LoginResult) null);
			} else {
				BaseBLIViewEntity.showBindFailureFor(listener.entity, null);
			}
		}
	}
}
