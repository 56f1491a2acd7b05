/*
 * Fetches the next like-list page without a progress dialog; a false return means no page was
 * requested.
 */
package unnamed;

class LikeListLoadMoreListener implements OnLoadMoreListener {
	
	final RingChooserViewEntity owner;
	
	LikeListLoadMoreListener(RingChooserViewEntity owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean isAvailable() {
		return owner.loadLikeList(false, false);
	}
	
}
