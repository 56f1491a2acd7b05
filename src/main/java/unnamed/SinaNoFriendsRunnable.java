/*
 * Used when the Sina load returns no friends: ends the loading indicator and shows a toast made by
 * formatting the no-friends string with the Sina Weibo title.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class SinaNoFriendsRunnable implements Runnable {
    final SinaWeiboCallback owner;

    SinaNoFriendsRunnable(SinaWeiboCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        owner.owner.dismissLoading();
        String tip = String.format(
                owner.owner.context.getString(R.string.no_weibo_fds),
                owner.owner.context.getString(R.string.dym_title_sina));
        Toast.makeText(owner.owner.context, tip, Toast.LENGTH_LONG).show();
    }
}
