/*
 * Shows its fixed message as a short toast on the entity's context each time it runs; as a
 * Runnable it can be handed to a handler or UI thread.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.viewentity.BaseBLIViewEntity;

public class ToastRunnable implements Runnable
{
	final BaseBLIViewEntity entity;
	final String msg;

	public ToastRunnable(BaseBLIViewEntity entity, String msg)
	{
		this.entity = entity;
		this.msg = msg;
	}
	
	@Override
	public void run()
	{
		Toast.makeText(entity.context, msg, Toast.LENGTH_SHORT).show();
	}
}
