/*
 * Fetches the next make-list page without a progress dialog; a false return means no page was
 * requested.
 */
package unnamed;

class MakeListLoadMoreListener implements OnLoadMoreListener {
	
	final RingChooserViewEntity owner;
	
	MakeListLoadMoreListener(RingChooserViewEntity owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean isAvailable() {
		return owner.loadMakeList(false, false);
	}
	
}
