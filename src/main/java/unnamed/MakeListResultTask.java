/*
 * Applies a make-list response on the owner's handler. It first clears the pending timeout, the
 * request handle, the list's spinners and the loading dialog. On success it either replaces the
 * data on a refresh (-200) or merges the next page (141), then pushes the activities into the
 * adapter, creating the adapter with list type 0 when it is absent. A failed response shows its
 * return code as a toast.
 */
package unnamed;

import android.widget.Toast;

class MakeListResultTask implements Runnable {
	
	final MakeListHttpCallback callback;
	final int requestType;
	final ApiResult response;
	
	MakeListResultTask(MakeListHttpCallback callback, int requestType, ApiResult response) {
		this.callback = callback;
		this.requestType = requestType;
		this.response = response;
	}
	
	@Override
	public void run() {
		// Cleanup runs before the outcome check, so a failed response also stops the timeout and
		// the pull-to-refresh spinner.
		callback.owner.cancelTimeout(requestType);
		callback.owner.cancelMakeList();
		callback.owner.dismissLoading();
		if (response.isSuccess()) {
			switch (requestType) {
			case -200:
				ToastHelper.makeToast(callback.owner.context, "刷新完成", Toast.LENGTH_LONG)
				.show();
				if (callback.owner.makeListView != null) {
					callback.owner.makeListView.onRefreshComplete();
				}
				callback.owner.resumePlayback();
				// A refresh discards all previously merged pages, and the cast expects every
				// make-list response to be a UserActivityResult.
				callback.owner.makeListData = (UserActivityResult) response;
				if (callback.owner.makeAdapter != null) {
					callback.owner.makeAdapter.setItems(callback.owner.makeListData
							.getActivities());
				} else {
					// List type 0 is the value onPlayClick and onSelectClick use to pick
					// makeListData.
					callback.owner.makeAdapter = new RingChooserAdapter(
							callback.owner.context,
							callback.owner.makeListData.getActivities(), callback.owner,
							0);
					callback.owner.makeListView
							.setAdapter(callback.owner.makeAdapter);
				}
				break;
			case 141:
				// With no data yet, the page becomes the whole result; otherwise it is merged into
				// the existing result that later load-more calls read their page number and token
				// from.
				if (callback.owner.makeListData == null) {
					callback.owner.makeListData = (UserActivityResult) response;
				} else {
					callback.owner.makeListData.merge((UserActivityResult) response);
				}
				if (callback.owner.makeAdapter != null) {
					callback.owner.makeAdapter.setItems(callback.owner.makeListData
							.getActivities());
				} else {
					callback.owner.makeAdapter = new RingChooserAdapter(
							callback.owner.context,
							callback.owner.makeListData.getActivities(), callback.owner,
							0);
					callback.owner.makeListView
							.setAdapter(callback.owner.makeAdapter);
				}
				break;
			}
		} else {
			// Refresh failures go through ToastHelper and load-more failures through a plain
			// Toast, matching the split in onTimeout.
			if (requestType == -200) {
				ToastHelper.makeToast(callback.owner.context,
						response.getReturnCode(), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(callback.owner.context,
						response.getReturnCode(), Toast.LENGTH_LONG).show();
			}
		}
	}
	
}
