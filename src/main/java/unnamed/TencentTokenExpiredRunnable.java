/*
 * Handles a failed Tencent friends load. It ends loading, shows a toast with the expired-token
 * message formatted with the Tencent Weibo name, and then marks Tencent as not authorized through
 * SocialShareManager.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class TencentTokenExpiredRunnable implements Runnable {
    final TencentWeiboCallback owner;

    TencentTokenExpiredRunnable(TencentWeiboCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        owner.owner.dismissLoading();
        String tip = String.format(
                owner.owner.context.getString(R.string.weibo_accesstoken_expired),
                owner.owner.context.getString(R.string.tencent_weibo));
        Toast.makeText(owner.owner.context, tip, Toast.LENGTH_LONG).show();
        SocialShareManager.setTencentAuthorized(owner.owner.context, false);
    }
}
