/*
 * Confirm handler for an action dialog: confirming makes the entity retry its pending action, and
 * cancelling does nothing.
 */
package unnamed;

import com.iflytek.ui.viewentity.BaseBLIViewEntity;

public class EntityRefreshListener implements ActionListener
{
	final BaseBLIViewEntity entity;

	public EntityRefreshListener(BaseBLIViewEntity entity)
	{
		this.entity = entity;
	}
	
	@Override
	public void onConfirm()
	{
		entity.retryPendingAction();
	}

	@Override
	public void onCancel()
	{
	}
}
