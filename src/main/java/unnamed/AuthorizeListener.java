/*
 * Handles share-authorization results for a view entity. A completed Sina Weibo authorization
 * makes the entity's share invoker fetch the user name, and any failure posts AuthorizeErrorToast
 * to the activity's UI thread.
 */
package unnamed;

import com.iflytek.share.ShareInvoker;
import com.iflytek.ui.viewentity.BaseBLIViewEntity;

public class AuthorizeListener implements ShareInvoker.AuthorizeResultListener
{
	final BaseBLIViewEntity entity;

	public AuthorizeListener(BaseBLIViewEntity entity)
	{
		this.entity = entity;
	}
	
	@Override
	public void onAuthorizeComplete(String shareName)
	{
		// The name is trimmed and compared ignoring case, so " Sina_Weibo " also matches; other
		// share names do nothing.
		if ("sina_weibo".equalsIgnoreCase(shareName.trim()))
		{
			entity.shareInvoker.getSinaUserName();
		}
	}

	@Override
	public void onAuthorizeError(String shareName)
	{
		entity.activity.runOnUiThread(new AuthorizeErrorToast(this));
	}
}
