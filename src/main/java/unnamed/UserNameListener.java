/*
 * Receives user-name lookup events from the share SDK for a settings page. Start shows a 30 second
 * loading dialog with type 123 on the calling thread. Success and failure are handed to the UI
 * thread as UserNameSuccessTask and UserNameFailedTask.
 */
package unnamed;

import com.iflytek.share.ShareAccountInfo;
import com.iflytek.share.ShareInvoker;

class UserNameListener
    implements ShareInvoker.GetUserNameListener
{
	UserNameListener(SettingsPage settingspage){
		owner=settingspage;
	}
	final SettingsPage owner;
	
    public void onGetUserNameFailed(String sharePlatform)
    {
        this.owner.activity.runOnUiThread(new UserNameFailedTask(UserNameListener.this));
    }

    public void onGetUserNameStart(String s)
    {
    	this.owner.showLoading(30000,true,123);
    }

    public void onGetUserNameSuccess(ShareAccountInfo shareaccountinfo, String s)
    {
        this.owner.activity.runOnUiThread(new UserNameSuccessTask(UserNameListener.this, shareaccountinfo,s));
    }
}
