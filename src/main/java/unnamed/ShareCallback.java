/*
 * Receives the outcome of one Weibo invite and moves each event onto the UI thread through the
 * host activity. Start shows loading and success marks the friend as invited. Failure and an
 * expired token dismiss loading with a toast. The Weibo type and target friend are kept for those
 * tasks.
 */
package unnamed;

import com.iflytek.share.ShareTask;

class ShareCallback implements ShareTask.ShareContentListener {

  final InviteShareHandler host;
  final String type;
  final Friend target;

  ShareCallback(InviteShareHandler host, String type, Friend target) {
    this.host = host;
    this.type = type;
    this.target = target;
  }

  @Override
  public void onShareAccessTokenExpired(String description) {
    host.host.activity.runOnUiThread(new ShareTokenExpiredTask(this));
  }

  @Override
  public void onShareContentFailed(String description) {
    host.host.activity.runOnUiThread(new ShareFailTask(this));
  }

  @Override
  public void onShareContentStart(String description) {
    host.host.activity.runOnUiThread(new ShareStartLoadingTask(this));
  }

  @Override
  public void onShareContentSuccess(String description) {
    host.host.activity.runOnUiThread(new InviteSuccessTask(this));
  }
}
