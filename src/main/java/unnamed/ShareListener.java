/*
 * Share callback for the activity that ignores start, success and failure and only reacts to an
 * expired access token.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.share.ShareTask;
import com.iflytek.shring.R;
import com.iflytek.ui.create.CreateWorkActivity;

public class ShareListener implements ShareTask.ShareContentListener {
    final CreateWorkActivity activity;

    public ShareListener(CreateWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareContentStart(String platform) {
    }

    @Override
    public void onShareContentSuccess(String platform) {
    }

    @Override
    public void onShareContentFailed(String platform) {
    }

    @Override
    public void onShareAccessTokenExpired(String platform) {
        // The platform argument is not used; the name comes from a fixed string resource. The
        // stored authorization flag is cleared before the long toast reports the expiry.
        String platformName = activity.getString(R.string.tencent_weibo);
        SocialShareManager.setTencentAuthorized(activity, false);
        String msg = String.format(activity.getString(R.string.weibo_accesstoken_expired), platformName);
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}
