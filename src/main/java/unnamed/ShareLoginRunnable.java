/*
 * Turns an account returned by a share login into a bind request on LoginAndBindActivity. When the
 * account has no uid, it reports a null auth result instead.
 */
package unnamed;

import com.iflytek.share.ShareAccountInfo;
import com.iflytek.ui.LoginAndBindActivity;

/**
 * Handle share account login result
 * @ClassName: ShareLoginRunnable
 */
public class ShareLoginRunnable implements Runnable {

    final LoginAndBindActivity activity;

    final ShareAccountInfo account;

    final String network;

    public ShareLoginRunnable(LoginAndBindActivity activity, ShareAccountInfo account,
            String network) {
        this.activity = activity;
        this.account = account;
        this.network = network;
    }

    public void run () {
        String nickName = account.getNickName ();
        // A null or blank nickname falls back to the account name.
        if (nickName == null || "".equals (nickName.trim ())) {
            nickName = account.getName ();
        }

        if (account.getUid () != null) {
            String headUrl = account.getHeadImageUrl ();
            // A non-blank head URL gets "/100" appended, so "img" becomes "img/100". A null or
            // blank one is passed on unchanged.
            if (headUrl != null && !"".equals (headUrl.trim ())) {
                headUrl = headUrl + "/100";
            }
            // For the network name matched case-insensitively here, the large head image URL
            // replaces the value above, suffix included.
            if ("sina_weibo".equalsIgnoreCase (network)) {
                headUrl = account.getHeadLargeImageUrl ();
            }
            LoginAndBindActivity.dispatchBindAccount (activity, network,
                    account.getUid (), nickName, headUrl, account.getAccessToken ());
        }
        else {
            LoginAndBindActivity.dispatchAuthResult (activity, null);
        }
    }
}
