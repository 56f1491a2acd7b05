package unnamed;

import android.view.View;
import android.widget.Toast;

import com.iflytek.ui.finering.FineRingActivity;

import java.util.ArrayList;

/**
 * Applies a response on the UI thread. The request id decides which response type it is cast to.
 */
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
			// Loading state is cleared before the success check, so failures also stop the
			// spinner.
			FineRingActivity.setSearchLoading(this.listener.activity, false);
			FineRingActivity.getProgressView(this.listener.activity).setVisibility(View.GONE);
			if(response.isSuccess()){
				// Request 105 must return a RingTaobaoListResponse, or this cast throws
				// ClassCastException.
				RingTaobaoListResponse ringDetail = (RingTaobaoListResponse) response;
				FineRingActivity.getRingDetail(this.listener.activity).addItem(ringDetail.getItem());
				FineRingActivity.getRingDetail(this.listener.activity).setReturnCode(ringDetail.getResultCode());
				// Items are appended, not replaced, so successive pages build up in the same list.
				FineRingActivity.getRingDetail(this.listener.activity).getItems().addAll(ringDetail.getItems());
				// The cast requires the detail's item list to be an ArrayList.
				FineRingActivity.setRingList(this.listener.activity, (ArrayList) FineRingActivity.getRingDetail(this.listener.activity).getItems());
				// The accumulated detail is cached under the current ring item's id.
				RingDataManager.getInstance().putRing(FineRingActivity.getRingItem(this.listener.activity).id, FineRingActivity.getRingDetail(this.listener.activity) );
				FineRingActivity.getRingAdapter(this.listener.activity).notifyDataSetChanged();
			}else{
				// On failure the toast shows the response's return code.
				Toast.makeText(this.listener.activity, response.getReturnCode(), Toast.LENGTH_LONG).show();
			}
			break;
		case 81:
			FineRingActivity.setCategoryLoading(this.listener.activity, false);
			if(response.isSuccess()){
				// Request 81 must return a CategoryList.
				CategoryList cats = (CategoryList)response;
				FineRingActivity.getCategoryList(this.listener.activity).addCategory(cats.getCategory());
				
				ArrayList categories = (ArrayList) cats.getCategories();
				// Categories are appended to the existing list, then the adapter is told to
				// redraw.
				FineRingActivity.getCategoryList(this.listener.activity).getCategories().addAll(categories);
				FineRingActivity.getCategoryAdapter(this.listener.activity).notifyDataSetChanged();
				//设置当前分类
				RingDataManager.getInstance().setCurrentCategory(FineRingActivity.getCategoryList(this.listener.activity));
			}else{
				Toast.makeText(this.listener.activity, response.getReturnCode(), Toast.LENGTH_LONG).show();
			}
			break;
		case -100:
			// Loading flags are reset whatever the outcome, before the success check.
			FineRingActivity.loadFeaturedCategory(this.listener.activity, false);
			FineRingActivity.clearLoadingState(this.listener.activity);
			if(response.isSuccess()){
				RingTaobaoListResponse ringDetail = (RingTaobaoListResponse) response;
				FineRingActivity.getRingResponse(this.listener.activity).setStatus(ringDetail.getStatus());
				FineRingActivity.getRingResponse(this.listener.activity).setReturnCode(ringDetail.getResultCode());
				FineRingActivity.getRingResponse(this.listener.activity).getItems().addAll(ringDetail.getItems());
				//设置当前精品铃音
				RingDataManager.getInstance().setCurrentRing(FineRingActivity.getRingResponse(this.listener.activity));
				// Marked loaded only after a successful response.
				FineRingActivity.setRingLoaded(this.listener.activity, true);
			}else{
				Toast.makeText(this.listener.activity, response.getReturnCode(), Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
		
	}

}
