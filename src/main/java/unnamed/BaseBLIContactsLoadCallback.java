package unnamed;

import com.iflytek.ui.viewentity.BaseBLIViewEntity;

import java.util.List;

public class BaseBLIContactsLoadCallback implements ContactLoadCallback
{
	final BaseBLIViewEntity entity;

	public BaseBLIContactsLoadCallback(BaseBLIViewEntity entity)
	{
		this.entity = entity;
	}

	@Override
	public void onContactsLoaded(List contacts)
	{
		if (contacts != null)
		{
			FriendList f = new FriendList();
			for (SongInfo c : (List<SongInfo>) contacts)
			{
				// Keeps only 11-character numbers that do not start with 0. A 10-digit number, or
				// any number starting with 0, is dropped.
				if (c.getAlias().startsWith("0")
						|| c.getAlias().length() != 11)
				{
					continue; // 剔除号码格式非法的联系人
				}
				Friend friend = new Friend();
				friend.setAccount(c.getAlias());
				friend.setNickname(c.getTitle());
				f.addFriend(friend);
			}
			// 标识本地联系人
			f.setAcctype("1");
			DynamicPage.phoneFriendsCache.put("dymtype_phone", f);
		}
		// Posted even when contacts is null, so loading is always dismissed and data reloaded.
		entity.activity.runOnUiThread(new BaseBLIContactsLoadedTask(this));
	}
}
