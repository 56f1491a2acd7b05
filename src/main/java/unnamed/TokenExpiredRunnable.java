/*
 * Runs on the UI thread when the share access token has expired. It hides the loading indicator
 * and picks the platform's display name. It marks that platform as not authorized in
 * SocialShareManager, then shows a long toast built from the weibo_accesstoken_expired format
 * string.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class TokenExpiredRunnable implements Runnable {
    final ShareInviteListener task;
    
    TokenExpiredRunnable(ShareInviteListener task) {
        this.task = task;
    }
    
    @Override
    public void run() { // 取消等待动画
        task.owner.dismissLoading();
                
        String tip = "";
        // Branch "2" uses the Tencent name and authorization flag; branch "3" uses the Sina ones.
        if (task.platform == "2") {
            tip = task.owner.context.getString(R.string.tencent_weibo);
            SocialShareManager.setTencentAuthorized(
                    task.owner.context, false);
        } else if (task.platform == "3") {
            tip = task.owner.context.getString(R.string.sina_weibo);
            SocialShareManager.setSinaAuthorized(task.owner.context,
                    false);
        }    // 提示
        Toast.makeText(
                    task.owner.context,
                    String.format(task.owner.context
                            .getString(R.string.weibo_accesstoken_expired),
                            tip), Toast.LENGTH_LONG).show();
    }
}
