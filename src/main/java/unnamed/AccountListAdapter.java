/*
 * Adapts a list of ShareItem accounts to an Android list view while hiding the entries with ids
 * weixin_friends and weixin_circle from the row count. The constructor scans the list once to
 * record where those two entries sit. getCount subtracts one for each entry it found, and getView
 * shifts positions at or past the friends entry so that rows map back into the full list. Each
 * bound row's status button gets a fresh toggle listener that forwards its ShareItem to the
 * AccountActionListener, plus a focus listener that logs.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.shring.R;

import java.util.List;

/**
 * 账号列表列表adapter
 * 
 */
public class AccountListAdapter extends BaseAdapter {

	/**
	 * 列表所需数据
	 */
	private List accounts;

	/**
	 * 加载list_item布局
	 */
	private LayoutInflater inflater;

	/**
	 * 监听启用按钮动作
	 */
	AccountActionListener listener;
	/**
	 * 微信好友位置，10000表示列表中没有
	 */
	private int weixinFriendsIndex = 10000;
	/**
	 * 朋友圈位置，10000表示列表中没有
	 */
	private int weixinCircleIndex = 10000;

	public AccountListAdapter(List acc, Context context, AccountActionListener listener) {
		super();
		this.accounts = acc;
		inflater = LayoutInflater.from(context);
		this.listener = listener;
		// 遍历列表获取微信好友和朋友圈位置
		for (int i = 0; i < accounts.size(); i++) {
			ShareItem item = (ShareItem) accounts.get(i);
			if ("weixin_friends".equalsIgnoreCase(item.getId())) {
				weixinFriendsIndex = i;
			} else if ("weixin_circle".equalsIgnoreCase(item.getId())) {
				weixinCircleIndex = i;
			}
		}
	}

	/**
	 * 返回总条目
	 */
	@Override
	public int getCount() {
		// Example: five accounts that include both weixin entries give 3 rows; with only
		// weixin_circle present they give 4.
		int num = 0;
		if (accounts != null) {
			num = accounts.size();
			if (weixinFriendsIndex != 10000) {
				num--;
			}
			if (weixinCircleIndex != 10000) {
				num--;
			}
		}
		return num;
	}

	/**
	 * 返回当前条目数据
	 */
	@Override
	public Object getItem(int index) {
		// Returns the position itself as an Integer, not the ShareItem at that position.
		return index;
	}

	/**
	 * 返回当前itemID
	 */
	@Override
	public long getItemId(int index) {
		return index;
	}

	/**
	 * 绘制每条ListItem view
	 * 
	 * @param index
	 *            加载item的索引
	 * @param convertView
	 *            viewholder
	 * @param parent
	 *            view容器
	 * @return 绘制完毕view
	 */
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		AccountViewHolder holder = null;
		if (convertView == null) {
			holder = new AccountViewHolder(this);
			convertView = inflater.inflate(R.layout.account_list_item_layout, null);
			holder.logo = (ImageView) convertView.findViewById(R.id.al_web_logo);
			holder.status = (Button) convertView.findViewById(R.id.al_web_account_status);
			holder.name = (TextView) convertView.findViewById(R.id.al_web_name);
			holder.userName = (TextView) convertView.findViewById(R.id.al_user_name);
			convertView.setTag(holder);
		} else {
			holder = (AccountViewHolder) convertView.getTag();
		}
		// Positions at or past the friends index are shifted by one for each weixin option that
		// ClientConfig reports as supported. For example, with friends at 2 and both options
		// supported, row 2 maps to item 4. When no friends entry was found, the 10000 sentinel
		// leaves every row unshifted.
		if (index >= weixinFriendsIndex) {
			if (ClientConfig.getInstance().isSupportWeixinFriends()) {
				index++;
			}
			if (ClientConfig.getInstance().isSupportWeixinCircle()) {
				index++;
			}
		}
		ShareItem item = (ShareItem) accounts.get(index);
		int logo = 0;
		if (item.isBound()) {
			logo = item.getBindedPicRes();
			holder.status.setText("停用");
			holder.userName.setText(item.getUsername());
		} else {
			logo = item.getUnbindPicRes();
			holder.status.setText("启用");
			holder.userName.setText("未绑定");
		}
		holder.logo.setImageResource(logo);
		// Both listeners are replaced on every bind, so a recycled row acts on the item it now
		// shows rather than on the item it showed before.
		holder.status.setOnClickListener(new AccountToggleListener(this, item));
		holder.status.setOnFocusChangeListener(new AccountFocusListener(this));
		holder.name.setText(item.getName());
		return convertView;
	}
}
