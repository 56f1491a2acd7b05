/*
 * Handles a failed Sina friends load. It ends loading, shows a toast with the expired-token
 * message formatted with the Sina Weibo name, and then marks Sina as not authorized through
 * SocialShareManager.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class SinaTokenExpiredRunnable implements Runnable {
    final SinaWeiboCallback owner;

    SinaTokenExpiredRunnable(SinaWeiboCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        owner.owner.dismissLoading();
        String tip = String.format(
                owner.owner.context.getString(R.string.weibo_accesstoken_expired),
                owner.owner.context.getString(R.string.sina_weibo));
        Toast.makeText(owner.owner.context, tip, Toast.LENGTH_LONG).show();
        SocialShareManager.setSinaAuthorized(owner.owner.context, false);
    }
}
