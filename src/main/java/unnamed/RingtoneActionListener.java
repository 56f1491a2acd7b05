/*
 * Handles the ring-setting menu for one item on a view entity. Phone, alarm and SMS choices log a
 * statistics event and apply the item with codes "0", "1" and "2". The default choice sets a
 * downloaded file as the system ringtone. The contact choice sets the file for contacts, first
 * loading them through ContactLoader and ContactsReadListener when ContactsState holds none.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.viewentity.BaseBLIViewEntity;

import java.io.File;
import java.util.List;

public class RingtoneActionListener implements RingItemListener
{
	final BaseBLIViewEntity entity;
	final DymItem item;

	public RingtoneActionListener(BaseBLIViewEntity entity, DymItem item)
	{
		this.entity = entity;
		this.item = item;
	}
	
	@Override
	public void onCancelled()
	{
		StatisticsUtil.onEvent(entity.context, "set_colorring_click");
		entity.applyItemWithFlag(item, item.isSelectable());
	}

	@Override
	public void onDefaultRingSet(DownloadInfo file)
	{
		// A null file does nothing, not even dismissing the popup menu.
		if (file != null)
		{
			String filename = file.getFileName();
			File f = new File(StoragePaths.getInstance().getRingDir() + filename);
			// A missing file is skipped without a toast, but the popup menu is still dismissed
			// below.
			if (f.exists())
			{
				String ringname = filename;
				// The last extension is dropped, so "song.mp3" becomes "song"; for ".mp3" the
				// index is 0 and the name stays whole.
				int index = filename.lastIndexOf('.');
				if (index > 0)
				{
					ringname = filename.substring(0, index);
				}
				if (RingtoneFileUtil.setRingtoneFile(entity.context, f.getAbsolutePath(), ringname))
				{
					Toast.makeText(entity.context, entity.context.getString(R.string.set_ringring_success), Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(entity.context, entity.context.getString(R.string.set_ringring_failed), Toast.LENGTH_LONG).show();
				}
			}
			if (entity.popupMenu != null)
			{
				entity.popupMenu.dismiss();
			}
		}
	}

	@Override
	public void onPhoneRingSelected()
	{
		StatisticsUtil.onEvent(entity.context, "set_phonering");
		entity.applyItem("0", item);
	}

	@Override
	public void onContactRingSet(DownloadInfo file)
	{
		// Contacts cached by an earlier load are reused. Otherwise a loader is stored on the
		// entity so that ContactsResultTask can clear it when the result arrives.
		if (!ContactsState.getInstance().isEmpty())
		{
			List contacts = ContactsState.getInstance().getContacts();
			String ringname = file.getFileName();
			String path = StoragePaths.getInstance().getRingDir() + ringname;
			BaseBLIViewEntity.setRingtoneFor(entity, ringname, path, contacts);
		}
		else
		{
			BaseBLIViewEntity.setLoadingTask(entity, new ContactLoader());
			BaseBLIViewEntity.getLoadingTask(entity).load(entity.context, new ContactsReadListener(this, file));
			Toast.makeText(entity.context, "正在读取通讯录", Toast.LENGTH_LONG).show();
			entity.showLoading(-1, true, -100);
		}
	}

	@Override
	public void onAlarmRingSelected()
	{
		StatisticsUtil.onEvent(entity.context, "set_alarmring");
		entity.applyItem("1", item);
	}

	@Override
	public void onSmsRingSelected()
	{
		StatisticsUtil.onEvent(entity.context, "set_smsring");
		entity.applyItem("2", item);
	}
}
