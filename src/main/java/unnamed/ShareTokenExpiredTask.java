/*
 * Runs on the UI thread when the Weibo access token has expired. It dismisses loading and clears
 * the Tencent authorization for type "2" or the Sina authorization for type "3". It then shows a
 * long toast naming that service.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class ShareTokenExpiredTask implements Runnable {

  final ShareCallback callback;

  ShareTokenExpiredTask(ShareCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    callback.host.host.dismissLoading();

    // For any other type the name stays empty and no authorization flag changes, but the toast
    // still shows.
    String weiboType = "";
    if ("2".equals(callback.type)) {
      weiboType = callback.host.host.context.getString(R.string.tencent_weibo);
      SocialShareManager.setTencentAuthorized(callback.host.host.context, false);
    } else if ("3".equals(callback.type)) {
      weiboType = callback.host.host.context.getString(R.string.sina_weibo);
      SocialShareManager.setSinaAuthorized(callback.host.host.context, false);
    }

    String tip = callback.host.host.context.getString(R.string.weibo_accesstoken_expired);
    // The expired-token string is a format with one slot for the service name.
    tip = String.format(tip, weiboType);
    Toast.makeText(callback.host.host.context, tip, Toast.LENGTH_LONG).show();
  }
}
