/*
 * Receives the four share events of an invite and hands each one to the UI thread through the
 * owner activity's runOnUiThread. Toasts and adapter updates then run there. Each runnable reads
 * owner, platform and friend back from this object, and the message argument is never used.
 */
package unnamed;

import com.iflytek.share.ShareTask;

class ShareInviteListener implements ShareTask.ShareContentListener {
    final MyFriendsView owner;
    final String platform;
    final Friend item;
    
    ShareInviteListener(MyFriendsView owner, String platform, Friend item) {
        this.owner = owner;
        this.platform = platform;
        this.item = item;
    }
    
    @Override
    public void onShareAccessTokenExpired(String message) {
        owner.activity.runOnUiThread(new TokenExpiredRunnable(this));
    }

    @Override
    public void onShareContentFailed(String message) {
        owner.activity.runOnUiThread(new InviteFailedRunnable(this));
    }

    @Override
    public void onShareContentStart(String message) {
        // The start event posts InviteStartRunnable, which shows the loading indicator.
        owner.activity.runOnUiThread(new InviteStartRunnable(this));
    }

    @Override
    public void onShareContentSuccess(String message) {
        owner.activity.runOnUiThread(new InviteSuccessRunnable(this));
    }
}
