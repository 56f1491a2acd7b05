/*
 * Share-task listener that ignores start, success and failure and acts only when the access token
 * has expired.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.share.ShareTask;
import com.iflytek.shring.R;
import com.iflytek.ui.create.CreateWorkActivity;

/**
 * 微博分享监听类。<br>
 */
public class WeiboShareListener implements ShareTask.ShareContentListener {

	final CreateWorkActivity activity;

	/**
	 * 构造函数。
	 * @param oActvity
	 */
	public WeiboShareListener(CreateWorkActivity oActvity) {
		super();
		activity = oActvity;
	}

	/**
	 * 分享成功。
	 */
	@Override
	public void onShareContentSuccess(String result) {
	}

	/**
	 * 分享失败。
	 */
	@Override
	public void onShareContentFailed(String errorMessage) {
	}

	/**
	 * 开始分享
	 */
	@Override
	public void onShareContentStart(String result) {
	}

	/**
	 * 微博授权过期。
	 */
	@Override
	public void onShareAccessTokenExpired(String errorMessage) {

		String strSina = activity.getString(R.string.sina_weibo);

		// The stored Sina authorization is marked false before the user is told.
		SocialShareManager.setSinaAuthorized(activity, false);

		// The expired-token string is a format pattern that receives the localized Sina Weibo
		// name.
		Toast.makeText(activity,
				String.format(activity.getString(R.string.weibo_accesstoken_expired), strSina),
				Toast.LENGTH_LONG).show();
	}
}
