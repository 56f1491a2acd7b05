/*
 * Caches the four views of one account row, so that getView can rebind a recycled row through its
 * tag instead of looking the views up again.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * view holder容器
 * 
 * @see AccountListAdapter
 */
class AccountViewHolder {
	/**
	 * logo图标
	 */
	public ImageView logo;
	/**
	 * (启用、停用)按钮
	 */
	public Button status;
	/**
	 * 网站名称
	 */
	public TextView name;
	/**
	 * 用户名，未绑定时显示提示
	 */
	public TextView userName;
    /**
     * 反向持有listadapter
     */
    final AccountListAdapter adapter;

    AccountViewHolder(AccountListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
