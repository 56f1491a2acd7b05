/*
 * Routes SMS-login callbacks to a view entity. Success goes to the entity's showLoginFailureFor
 * helper, failure dismisses loading, and a login result marks the matching weibo account
 * authorized before calling an entity hook.
 */
package unnamed;

import com.iflytek.ui.viewentity.BaseBLIViewEntity;

public class LoginListener implements SmsLoginCallback
{
	final BaseBLIViewEntity entity;

	public LoginListener(BaseBLIViewEntity entity)
	{
		this.entity = entity;
	}
	
	@Override
	public void onStart()
	{
	}

	@Override
	public void onLoginSuccess(LoginResult result)
	{
		BaseBLIViewEntity.showLoginFailureFor(entity, result);
	}

	@Override
	public void onFailure()
	{
		entity.dismissLoading();
	}

	@Override
	public void onLoginResult(LoginResult result, String acctKind)
	{
		// Kind "3" is Sina Weibo and "2" is Tencent Weibo, the same types SocialShareManager uses
		// for its friend lists; any other kind changes nothing.
		if ("3".equals(acctKind))
		{
			SocialShareManager.setSinaAuthorized(entity.context, true);
			entity.onLoadExtra();
		}
		else if ("2".equals(acctKind))
		{
			SocialShareManager.setTencentAuthorized(entity.context, true);
			entity.onResumeExtra();
		}
	}
}
