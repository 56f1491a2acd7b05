/*
 * Applies a like-list response on the owner's handler. It first clears the pending timeout, the
 * request handle, the list's spinners and the loading dialog. On success it either replaces the
 * data on a refresh (-300) or merges the next page (142), then pushes the activities into the
 * adapter, creating the adapter with list type 1 when it is absent. A failed response shows its
 * return code as a toast.
 */
package unnamed;

import android.widget.Toast;

class LikeListResultTask implements Runnable {
	
	final LikeListHttpCallback callback;
	final int requestType;
	final ApiResult response;
	
	LikeListResultTask(LikeListHttpCallback callback, int requestType, ApiResult response) {
		this.callback = callback;
		this.requestType = requestType;
		this.response = response;
	}
	
	@Override
	public void run() {
		// Cleanup runs before the outcome check, so a failed response also stops the timeout and
		// the pull-to-refresh spinner.
		callback.owner.cancelTimeout(requestType);
		callback.owner.cancelLikeList();
		callback.owner.dismissLoading();
		if (response.isSuccess()) {
			switch (requestType) {
			case -300:
				ToastHelper.makeToast(callback.owner.context, "刷新完成", Toast.LENGTH_LONG)
				.show();
				callback.owner.resumePlayback();
				if (callback.owner.likeListView != null) {
					callback.owner.likeListView.onRefreshComplete();
				}
				// A refresh discards all previously merged pages, and the cast expects every
				// like-list response to be a UserActivityResult.
				callback.owner.likeListData = (UserActivityResult) response;
				if (callback.owner.likeAdapter != null) {
					callback.owner.likeAdapter.setItems(callback.owner.likeListData
							.getActivities());
				} else {
					// List type 1 is the value onPlayClick and onSelectClick use to pick
					// likeListData.
					callback.owner.likeAdapter = new RingChooserAdapter(
							callback.owner.context,
							callback.owner.likeListData.getActivities(), callback.owner,
							1);
					callback.owner.likeListView
							.setAdapter(callback.owner.likeAdapter);
				}
				break;
			case 142:
				// With no data yet, the page becomes the whole result; otherwise it is merged into
				// the existing result that later load-more calls read their page number and token
				// from.
				if (callback.owner.likeListData == null) {
					callback.owner.likeListData = (UserActivityResult) response;
				} else {
					callback.owner.likeListData.merge((UserActivityResult) response);
				}
				if (callback.owner.likeAdapter != null) {
					callback.owner.likeAdapter.setItems(callback.owner.likeListData
							.getActivities());
				} else {
					callback.owner.likeAdapter = new RingChooserAdapter(
							callback.owner.context,
							callback.owner.likeListData.getActivities(), callback.owner,
							1);
					callback.owner.likeListView
							.setAdapter(callback.owner.likeAdapter);
				}
				break;
			}
		} else {
			// Refresh failures go through ToastHelper and load-more failures through a plain
			// Toast, matching the split in onTimeout.
			if (requestType == -300) {
				ToastHelper.makeToast(callback.owner.context,
						response.getReturnCode(), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(callback.owner.context,
						response.getReturnCode(), Toast.LENGTH_LONG).show();
			}
		}
	}
	
}
