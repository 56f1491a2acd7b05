/*
 * Shows a short authorization-failed toast on the context of the owning listener's view entity;
 * AuthorizeListener posts it to the UI thread.
 */
package unnamed;

import android.widget.Toast;

class AuthorizeErrorToast implements Runnable
{
	final AuthorizeListener owner;

	AuthorizeErrorToast(AuthorizeListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		Toast.makeText(owner.entity.context, "授权失败", Toast.LENGTH_SHORT).show();
	}
}
