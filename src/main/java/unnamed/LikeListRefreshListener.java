/*
 * Pull-to-refresh reloads the like list from its first page, arming only a timeout and showing no
 * progress dialog.
 */
package unnamed;

class LikeListRefreshListener implements OnRefreshListener {
	
	final RingChooserViewEntity owner;
	
	LikeListRefreshListener(RingChooserViewEntity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onRefresh() {
		owner.loadLikeList(true, false);
	}
	
}
