/*
 * Applies an anchor-list response on the UI thread after closing the progress dialog. The first
 * successful page becomes the shared list and triggers the gallery build. Later pages are
 * appended, the adapter is refreshed and their pictures are queued. A failed response shows its
 * return code in a toast.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import java.util.List;

class RequestCompletedRunnable implements Runnable{
	final ApiResult response;
	final int requestCode;
	final AnchorSelectEntity selectEntity;
	RequestCompletedRunnable(AnchorSelectEntity entity, ApiResult apiresult,int requestCode) {
		this.selectEntity = entity;
		this.response = apiresult;
		this.requestCode = requestCode;
	}

	@Override
	public void run() {
		selectEntity.dismissDialog();
		if (this.response.isSuccess()) {
				// Only request code 71 is handled; any other successful response just closes the
				// dialog.
				if (requestCode == 71) {
					if (selectEntity.anchorList == null) {
						selectEntity.anchorList = (AnchorList) this.response;
						CurrentAnchorHolder.getInstance((Context) selectEntity.activity)
								.setAnchorList(selectEntity.anchorList);
						selectEntity.registerPlayerReceiver();
					} else {
					 // 更新列表
					 AnchorList list = (AnchorList) this.response;
					selectEntity.anchorList.getAnchors().addAll(list.getAnchors());
					selectEntity.adapter.notifyDataSetChanged();
					// 更新列表的图片
					selectEntity.imageLoader.cancelCurrent();
					List items = list.getAnchors();
					for (int i = 0; i < list.getAnchorCount(); i++) {
						Anchor anchor = (Anchor) items.get(i);
						String anchorPath = StoragePaths
								.getInstance()
								.getResourcePath(
										anchor.picUrl,
										"voice_skin", null);
						selectEntity.imageLoader.addTask(anchor.picUrl, anchor.id,
								anchorPath);
					}
					selectEntity.imageLoader.resume();
					}
				}
		} else {
			Toast.makeText(selectEntity.activity, response.getReturnCode(),
					Toast.LENGTH_LONG).show();
		}

	}
}
