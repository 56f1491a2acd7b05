package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.viewentity.BaseBLIViewEntity;

class BaseBLIContactsLoadedTask implements Runnable
{
	final BaseBLIContactsLoadCallback owner;

	BaseBLIContactsLoadedTask(BaseBLIContactsLoadCallback owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		owner.entity.dismissLoading();
		// The success toast shows only before the flag is first set. It is set right after, for
		// every later load.
		if (!ContactsState.getInstance().hasStartedGetContacts(owner.entity.context))
		{
			Toast.makeText(owner.entity.context, owner.entity.context.getString(R.string.start_getcontacts_success),
					Toast.LENGTH_LONG).show();
		}
		ContactsState.getInstance().setHasStartedGetContacts(owner.entity.context, true);
		owner.entity.reloadData();
		// The loading task is cleared last, after the reload.
		BaseBLIViewEntity.setLoadingTask(owner.entity, null);
	}
}
