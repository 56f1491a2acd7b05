package unnamed;

import android.view.View;

/**
 * Forwards a click to the owner's callback with the position fixed at construction.
 */
class RingItemLikeListener implements View.OnClickListener {
  final BaseRingListAdapter owner;
  final int position;

RingItemLikeListener(BaseRingListAdapter paramBaseRingListAdapter, int paramInt) {
	owner = paramBaseRingListAdapter;
	position = paramInt;
  }


	public void onClick(final View view) {
		 this.owner.callback.onItemClicked(this.position);
	}
}
