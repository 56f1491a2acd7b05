/*
 * Used when the Tencent load returns no friends: ends the loading indicator and shows a toast made
 * by formatting the no-friends string with the Tencent Weibo title.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class TencentNoFriendsRunnable implements Runnable {
    final TencentWeiboCallback owner;

    TencentNoFriendsRunnable(TencentWeiboCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        owner.owner.dismissLoading();
        String tip = String.format(
                owner.owner.context.getString(R.string.no_weibo_fds),
                owner.owner.context.getString(R.string.dym_title_tencent));
        Toast.makeText(owner.owner.context, tip, Toast.LENGTH_LONG).show();
    }
}
