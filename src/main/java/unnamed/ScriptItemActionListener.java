/*
 * Callbacks a screen implements to handle taps on a script row's controls. Each one gets the
 * adapter position the row was bound to.
 */
package unnamed;

public interface ScriptItemActionListener {
	
	void onEvalClicked(int position);
	
	void onCommentClicked(int position);
	
	void onStatusClicked(int position);
	
	void onAvatarClicked(int position);
	
	void onContentClicked(int position);
	
	void onPlayClicked(int position);
	
	void onShareClicked(int position);
	
	void onMoreClicked(int position);
	
	void onDeleteClicked(int position);
	
	void onEditClicked(int position);
	
	/**
	 * Returns whether the long press was consumed; ItemLongClickListener passes this back to the
	 * view system.
	 */
	boolean onItemLongClicked(int position);
}
