/*
 * Turns a fetched Tencent or Sina Weibo account into either an authorization or a login. With an
 * active account whose ring is enabled, an account or binding already on the profile is checked
 * against the fetched uid. A mismatch gives a conflict toast, and a match refreshes bindings and
 * sets the authorized flag. With nothing bound, it logs in through LoginManager with the page's
 * bind listener. Without such an account, it logs in through SmsLoginManager with the page's auth
 * listener. A missing uid ends the same way as a failed name lookup.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.share.ShareAccountInfo;
import com.iflytek.shring.R;

class UserNameSuccessTask
    implements Runnable
{
    UserNameSuccessTask(UserNameListener usernamelistener, ShareAccountInfo shareaccountinfo, String platform)
    {
        this.owner = usernamelistener;
        this.accountInfo = shareaccountinfo;
        this.platform = platform;
    }

    public void run()
    {
        // The display name falls back to the plain name when the nickname is null or only
        // whitespace.
        String s = this.accountInfo.getNickName();
        if ((s == null) || ("".equals(s.trim())))
            s = this.accountInfo.getName();
        if (this.accountInfo.getUid() != null)
        {
            // A non-blank head image URL gets "/100" appended, so a URL ending in "/avatar"
            // becomes "/avatar/100"; Sina instead uses the large head image URL as it is.
            String s1 = this.accountInfo.getHeadImageUrl();
            if ((s1 != null) && (!"".equals(s1.trim())))
                s1 = s1 + "/100";
            if("sina_weibo".equalsIgnoreCase(this.platform))
            {
            	s1=this.accountInfo.getHeadLargeImageUrl();
            }
            AppConfig appconfig = AccountSession.getInstance().getAccount();
            // Platform strings other than tencent_weibo and sina_weibo match neither branch, and
            // the task just returns.
            if ("tencent_weibo".equalsIgnoreCase(this.platform)) {
                if ((appconfig != null) && (!appconfig.isRingDisabled()))
                {
                    UserProfile userprofile = appconfig.getExtra();
                    // The fetched uid is compared, ignoring case, with the trimmed bound uid; only
                    // a match refreshes bindings and marks Tencent as authorized.
                    if (userprofile.isTencentAccountBound())
                    {
                        // In both bound paths the loading dialog is dismissed before either toast.
                        this.owner.owner.dismissLoading();
                        if (!this.accountInfo.getUid().equalsIgnoreCase(userprofile.boundUid.trim()))
                        {
                            Toast.makeText(this.owner.owner.context, this.owner.owner.context.getString(R.string.weiboaccount_conflict), Toast.LENGTH_LONG).show();
                        } 
                        else
                        {
                        	this.owner.owner.refreshBindings(); //刷新绑定信息
                            Toast.makeText(this.owner.owner.context, this.owner.owner.context.getString(R.string.authorize_success), Toast.LENGTH_LONG).show();
                            SocialShareManager.setTencentAuthorized(owner.owner.context, true);
                        }
                    } 
                    else if (userprofile.hasTencentBinding())
                    {
                        // A Tencent binding without a bound account is checked against the
                        // binding's account; a null binding takes the success path.
                        this.owner.owner.dismissLoading();
                        if(userprofile.getTencentBinding()!=null && !this.accountInfo.getUid().equalsIgnoreCase(userprofile.getTencentBinding().account.trim())){
                            Toast.makeText(this.owner.owner.context, this.owner.owner.context.getString(R.string.weibobindaccount_conflict), Toast.LENGTH_LONG).show();
                        }else{
                        	this.owner.owner.refreshBindings(); //刷新绑定信息
                            Toast.makeText(this.owner.owner.context, this.owner.owner.context.getString(R.string.authorize_success), Toast.LENGTH_LONG).show();
                            SocialShareManager.setTencentAuthorized(owner.owner.context, true);}
                    } else
                    {
                        // With nothing bound, it logs in with the current customer code and
                        // platform code "2"; the loading dialog is not dismissed here.
                        LoginManager.getInstance().login(this.owner.owner.context, appconfig.getCustomerCode(), this.accountInfo.getAccessToken(), "2", this.accountInfo.getUid(), s, s1, "1", this.owner.owner.bindListener);
                    }
                } else
                {
                    // With no usable account, it does an SMS-style login on platform "2", reported
                    // to the page's auth listener.
                    SmsLoginManager.getInstance().login(this.owner.owner.context, "2", this.accountInfo.getUid(), s, s1, this.accountInfo.getAccessToken(),owner.owner.authListener);
                }
            }
            else if ("sina_weibo".equalsIgnoreCase(this.platform)) {
                // Sina follows the same steps as Tencent, with platform code "3" and the Sina
                // checks and flags.
                if ((appconfig != null) && (!appconfig.isRingDisabled()))
                {
                    UserProfile userprofile = appconfig.getExtra();
                    if (userprofile.isSinaAccountBound())
                    {
                        this.owner.owner.dismissLoading();
                        if (!this.accountInfo.getUid().equalsIgnoreCase(userprofile.boundUid.trim()))
                        {
                            Toast.makeText(this.owner.owner.context, this.owner.owner.context.getString(R.string.weiboaccount_conflict), Toast.LENGTH_LONG).show();
                        } 
                        else
                        {
                        	this.owner.owner.refreshBindings(); //刷新绑定信息                            
                            Toast.makeText(this.owner.owner.context, this.owner.owner.context.getString(R.string.authorize_success), Toast.LENGTH_LONG).show();
                            SocialShareManager.setSinaAuthorized(owner.owner.context, true);
                            
                        }
                    } else if (userprofile.hasSinaBinding())
                    {
                        this.owner.owner.dismissLoading();
                        if(userprofile.getSinaBinding() != null && !this.accountInfo.getUid().equalsIgnoreCase(userprofile.getSinaBinding().account.trim())){
                            Toast.makeText(this.owner.owner.context, this.owner.owner.context.getString(R.string.weibobindaccount_conflict), Toast.LENGTH_LONG).show();
                        }else{
                        	this.owner.owner.refreshBindings(); //刷新绑定信息                            
                            Toast.makeText(this.owner.owner.context, this.owner.owner.context.getString(R.string.authorize_success), Toast.LENGTH_LONG).show();
                            SocialShareManager.setSinaAuthorized(owner.owner.context, true);
                            
                        }
                    } else
                    {
                        LoginManager.getInstance().login(this.owner.owner.context, appconfig.getCustomerCode(), this.accountInfo.getAccessToken(), "3", this.accountInfo.getUid(), s, s1, "1", this.owner.owner.bindListener);
                    }
                } else
                {
                    SmsLoginManager.getInstance().login(this.owner.owner.context, "3", this.accountInfo.getUid(), s, s1, this.accountInfo.getAccessToken(),owner.owner.authListener);
                }
            }
            return;
        }
        // Without a uid, the result matches UserNameFailedTask: bind failed for an active account,
        // and otherwise null login info is saved.
        AppConfig appconfig1 = AccountSession.getInstance().getAccount();
        if ((appconfig1 != null) && (!appconfig1.isRingDisabled()))
        {
            owner.owner.showBindFailed(null);
            return;
        } else
        {
            owner.owner.saveLoginInfo(null);
            return;
        }
    }

    final UserNameListener owner;
    final ShareAccountInfo accountInfo;
    final String platform;
}
