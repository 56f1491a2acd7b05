/*
 * Marks the current batch with status 2 only when the returned list is non-empty; a null or empty
 * list leaves the items unmarked.
 */
package unnamed;

import java.util.List;

class SyncListRunnable implements Runnable {
	final SyncManager owner;
	final List items;

	SyncListRunnable(SyncManager manager, List list) {
		this.owner = manager;
		this.items = list;
	}

	public void run() {
		if ((this.items != null) && (this.items.size() > 0))
			this.owner.finishItems(2);
	}
}
