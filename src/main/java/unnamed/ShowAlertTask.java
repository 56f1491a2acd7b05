/*
 * Opens a new NoticeDialog on the entity's context each time it runs.
 */
package unnamed;

import com.iflytek.ui.viewentity.BaseBLIViewEntity;

public class ShowAlertTask implements Runnable
{
	final BaseBLIViewEntity entity;

	public ShowAlertTask(BaseBLIViewEntity entity)
	{
		this.entity = entity;
	}
	
	@Override
	public void run()
	{
		new NoticeDialog(entity.context).show();
	}
}
