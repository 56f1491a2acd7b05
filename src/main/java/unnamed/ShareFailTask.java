/*
 * Runs on the UI thread after a Weibo invite fails. It dismisses the loading dialog and shows a
 * short failure toast.
 */
package unnamed;

import android.widget.Toast;

class ShareFailTask implements Runnable {

  final ShareCallback callback;

  ShareFailTask(ShareCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    callback.host.host.dismissLoading();
    Toast.makeText(callback.host.host.context, "微博邀请失败", Toast.LENGTH_SHORT).show();
  }
}
