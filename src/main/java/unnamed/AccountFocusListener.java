/*
 * Focus listener for the account list's status button. It only writes a log entry when the button
 * gains focus, and does nothing when focus is lost.
 */
package unnamed;

import android.view.View;

/**
 * 启用、停用按钮获取焦点时记录日志
 * 
 */
class AccountFocusListener implements View.OnFocusChangeListener {
	/**
	 * 反向持有Adapter对象
	 */
	final AccountListAdapter adapter;

	AccountFocusListener(AccountListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			Logger.log("rbell", "启用按钮获取焦点");
		}
	}
}
