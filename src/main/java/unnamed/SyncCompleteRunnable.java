/*
 * Posted when a sync request completes. On success it marks the batch through onItemsLoaded,
 * otherwise with status 0; it then clears the syncing flag and starts the next round.
 */
package unnamed;

import java.util.List;

class SyncCompleteRunnable implements Runnable {
	final SyncManager owner;
	final ApiResult response;

	SyncCompleteRunnable(SyncManager manager, ApiResult result) {
		this.owner = manager;
		this.response = result;
	}

	public void run() {
		if ((this.response != null) && (this.response.isSuccess())) {
			// A successful response is cast to ItemListResult.
			List items = ((ItemListResult) this.response).getOrderItems();
			this.owner.onItemsLoaded(items, -1, this.owner.context);
		} else {
			this.owner.finishItems(0);
		}
		// Must be cleared before startSync, which skips the round while syncing is set.
		this.owner.syncing = false;
		Logger.log("sync", "同步完成，进行下一次同步");
		this.owner.startSync();
	}
}
