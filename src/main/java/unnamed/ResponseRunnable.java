/*
 * Applies a completed HTTP result to the ring screen on the UI thread, picked by request id: 105
 * appends a page of search rings, 81 appends categories, and -100 loads the featured rings. Each
 * branch first clears that request's loading flag. On success it copies the response into the
 * response the activity holds, appends the new items, stores the merged result in RingDataManager
 * and refreshes the view. On failure it shows the return code in a toast. Unknown ids do nothing.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.iflytek.ui.finering.FineRingActivity;

import java.util.ArrayList;

class ResponseRunnable implements Runnable{
	final FineRingRequestListener listener;
	final int code;
	final ApiResult response;
	ResponseRunnable(FineRingRequestListener l, int code, ApiResult response){
		this.listener = l;
		this.code = code;
		this.response = response;
	}

	@Override
	public void run() {
		switch (code) {
		case 105:
			FineRingActivity.setSearchLoading(this.listener.activity, false);
			FineRingActivity.getLoadMoreView(this.listener.activity).setVisibility(View.GONE);
			// FineRingRequestListener checks for null before it creates this runnable.
			if(response.isSuccess()){
				RingTaobaoListResponse ringDetail = (RingTaobaoListResponse) response;
				// addAll appends this page's items to the list the held response has after
				// copyFrom, so successive pages add up in one list.
				FineRingActivity.getRingListResponse(this.listener.activity).copyFrom(ringDetail);
				FineRingActivity.getRingListResponse(this.listener.activity).setReturnCode(ringDetail.getReturnCode());
				FineRingActivity.getRingListResponse(this.listener.activity).getItems().addAll(ringDetail.getItems());
				// The activity's ring list is pointed at the merged items and cached under the
				// selected category id before the adapter is told to redraw.
				FineRingActivity.setRingList(this.listener.activity, (ArrayList) FineRingActivity.getRingListResponse(this.listener.activity).getItems());
				RingDataManager.getInstance().putRing(FineRingActivity.getSelectedCategory(this.listener.activity).id, FineRingActivity.getRingListResponse(this.listener.activity) );
				FineRingActivity.getRingListAdapter(this.listener.activity).notifyDataSetChanged();
			}else{
				Toast.makeText(this.listener.activity, response.getReturnCode(), Toast.LENGTH_LONG).show();
			}
			break;
		case 81:
			FineRingActivity.setCategoryLoading(this.listener.activity, false);
			if(response.isSuccess()){
				CategoryList cats = (CategoryList)response;
				FineRingActivity.getCategoryResponse(this.listener.activity).setTotal(cats.getTotal());
				
				ArrayList categories = (ArrayList) cats.getCategories();
				// Categories are appended to the held list, while total is replaced with the
				// latest value.
				FineRingActivity.getCategoryResponse(this.listener.activity).getCategories().addAll(categories);
				FineRingActivity.getCategoryAdapter(this.listener.activity).notifyDataSetChanged();
				//设置当前分类
				RingDataManager.getInstance().setCurrentCategory(FineRingActivity.getCategoryResponse(this.listener.activity));
			}else{
				Toast.makeText(this.listener.activity, response.getReturnCode(), Toast.LENGTH_LONG).show();
			}
			break;
		case -100:
			FineRingActivity.setSupportLoading(this.listener.activity, false);
			// Unlike the other branches, this one dismisses the loading dialog whether or not the
			// request succeeded.
			this.listener.activity.dismissLoadingDialog();
			if(response.isSuccess()){
				RingTaobaoListResponse ringDetail = (RingTaobaoListResponse) response;
				FineRingActivity.getRingResponse(this.listener.activity).copyFrom(ringDetail);
				FineRingActivity.getRingResponse(this.listener.activity).setReturnCode(ringDetail.getReturnCode());
				FineRingActivity.getRingResponse(this.listener.activity).getItems().addAll(ringDetail.getItems());
				//设置当前精品铃音
				RingDataManager.getInstance().setCurrentRing(FineRingActivity.getRingResponse(this.listener.activity));
				// The strip is rebuilt with the new items only after a successful response.
				FineRingActivity.showCategoryList(this.listener.activity, true);
			}else{
				Toast.makeText(this.listener.activity, response.getReturnCode(), Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
		
	}

}
