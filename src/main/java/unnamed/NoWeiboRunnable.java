/*
 * Dismisses the owner page's loading dialog and shows a no_weibo_fds toast naming the Tencent or
 * Sina platform chosen by targetType.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class NoWeiboRunnable implements Runnable {
    final WeiboFriendsLoadListener owner;

    NoWeiboRunnable(WeiboFriendsLoadListener weiboAuthListener) {
        this.owner = weiboAuthListener;
    }

    @Override
    public void run() {
        this.owner.owner.dismissLoading();
        // For the phone and all types, the platform title stays empty in the message.
        String platformTitle = "";
        if (this.owner.owner.targetType == "dymtype_tencent") {
            platformTitle = this.owner.owner.context.getString(R.string.dym_title_tencent);
        } else if (this.owner.owner.targetType == "dymtype_sina") {
            platformTitle = this.owner.owner.context.getString(R.string.dym_title_sina);
        }
        Toast.makeText(this.owner.owner.context, String.format(this.owner.owner.context.getString(R.string.no_weibo_fds), new Object[]{platformTitle}), Toast.LENGTH_LONG).show();
    }
}
