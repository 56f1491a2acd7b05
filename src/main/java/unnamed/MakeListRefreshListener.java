/*
 * Pull-to-refresh reloads the make list from its first page, arming only a timeout and showing no
 * progress dialog.
 */
package unnamed;

class MakeListRefreshListener implements OnRefreshListener {
	
	final RingChooserViewEntity owner;
	
	MakeListRefreshListener(RingChooserViewEntity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onRefresh() {
		owner.loadMakeList(true, false);
	}
	
}
