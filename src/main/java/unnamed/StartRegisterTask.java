package unnamed;

import com.iflytek.ui.viewentity.BaseBLIViewEntity;

public class StartRegisterTask implements Runnable
{
	final BaseBLIViewEntity entity;
	final int index;
	final int value;

	public StartRegisterTask(BaseBLIViewEntity entity, int index, int value)
	{
		this.entity = entity;
		this.index = index;
		this.value = value;
	}
	
	@Override
	public void run()
	{
		// Both pending values are kept only when startRegister returns 0. Any other result sets
		// both to -1.
		if (RingRegisterLauncher.startRegister(entity.activity, index) == 0)
		{
			entity.pendingSubAction = index;
			entity.pendingAction = value;
		}
		else
		{
			entity.pendingAction = -1;
			entity.pendingSubAction = -1;
		}
	}
}
