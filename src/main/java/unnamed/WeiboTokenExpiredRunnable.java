/*
 * Handles an expired weibo token for the owner page. It dismisses loading, marks the Tencent or
 * Sina authorization as off based on targetType, and shows a weibo_accesstoken_expired toast
 * naming that platform.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class WeiboTokenExpiredRunnable implements Runnable {
    final WeiboFriendsLoadListener owner;

    WeiboTokenExpiredRunnable(WeiboFriendsLoadListener weiboAuthListener) {
        this.owner = weiboAuthListener;
    }

    @Override
    public void run() {
        this.owner.owner.dismissLoading();
        // For other target types no authorization changes and the platform name stays empty.
        String platformName = "";
        if (this.owner.owner.targetType == "dymtype_tencent") {
            platformName = this.owner.owner.context.getString(R.string.tencent_weibo);
            SocialShareManager.setTencentAuthorized(this.owner.owner.context, false);
        } else if (this.owner.owner.targetType == "dymtype_sina") {
            platformName = this.owner.owner.context.getString(R.string.sina_weibo);
            SocialShareManager.setSinaAuthorized(this.owner.owner.context, false);
        }
        Toast.makeText(this.owner.owner.context, String.format(this.owner.owner.context.getString(R.string.weibo_accesstoken_expired), new Object[]{platformName}), Toast.LENGTH_LONG).show();
    }
}
