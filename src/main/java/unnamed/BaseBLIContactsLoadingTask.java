package unnamed;

import com.iflytek.ui.viewentity.BaseBLIViewEntity;

public class BaseBLIContactsLoadingTask implements Runnable
{
	final BaseBLIViewEntity entity;

	public BaseBLIContactsLoadingTask(BaseBLIViewEntity entity)
	{
		this.entity = entity;
	}
	
	@Override
	public void run()
	{
		// Shows the entity's loading view when this runnable runs.
		entity.showLoading(30000, true, 123);
	}
}
