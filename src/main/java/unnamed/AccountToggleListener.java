/*
 * Click listener created at each row bind that hands its captured ShareItem to the adapter's
 * AccountActionListener. It reads the listener field at click time, so that field must be non-null
 * when the user taps.
 */
package unnamed;

import android.view.View;

/**
 * 点击启用、停用时传递账号动作
 * 
 */
class AccountToggleListener implements View.OnClickListener {
	/**
	 * 反向持有Adapter对象，传递Listener
	 */
	final AccountListAdapter adapter;

	/**
	 * 当前点击的账号
	 */
	final ShareItem account;

	AccountToggleListener(AccountListAdapter adapter, ShareItem account) {
		super();
		this.adapter = adapter;
		this.account = account;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onAccountAction(account);
	}
}
