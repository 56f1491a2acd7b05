/*
 * Callback through which the account list reports a tapped status button for one ShareItem.
 */
package unnamed;

/**
 * 用户对列表不同动作的回调方法
 * 
 */
public interface AccountActionListener {

	void onAccountAction(ShareItem acc);

}
