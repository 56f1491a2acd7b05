/*
 * On click, builds the share SMS text by inserting the download URL string resource into the share
 * message format string, then sends it through ShareActivity.
 */
package unnamed;

import android.view.View;

import com.iflytek.shring.R;
import com.iflytek.ui.sh.more.ShareActivity;

public class ShareSmsClickListener implements View.OnClickListener {
	final ShareActivity activity;

	public ShareSmsClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String text = activity.getString(R.string.share_sms_content);
		String defaultDownloadUrl = activity.getString(R.string.apk_download_url);
		ShareActivity.sendSmsFor(activity, String.format(text, defaultDownloadUrl));
	}
}
