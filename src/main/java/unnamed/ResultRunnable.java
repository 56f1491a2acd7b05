/*
 * Runnable that hands one result to CreateTextDialogHelper by type: 73, 74 and 76 cast it to a
 * text category list, text content list or TTS result for the matching helper method. Any other
 * type dismisses the progress dialog and, for a non-null result, loads an anchor list on success
 * or toasts the return code.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.bussness.CreateTextDialogHelper;

public class ResultRunnable implements Runnable {

	final CreateTextDialogHelper helper;
	
	final int type;
	
	final ApiResult result;
	
	public ResultRunnable(CreateTextDialogHelper helper, int type, ApiResult result){
		this.helper = helper;
		this.type = type;
		this.result = result;
	}
	
	@Override
	public void run() {
		if(type == 73){
			CreateTextDialogHelper.onSearchResultLoaded(helper, (TextCategoryListResult)result);
		}else if(type == 74){
			CreateTextDialogHelper.onReferenceTextLoaded(helper, (TextContentListResult)result);
		}else if(type == 76){
			CreateTextDialogHelper.onTextUploaded(helper, (TtsResult)result);
		}else{
			CreateTextDialogHelper.dismissProgressDialog(helper);
			if(result != null){
				if(result.isSuccess()){
					CreateTextDialogHelper.onAnchorListLoaded(helper, (AnchorList)result);
				}else{
					Toast.makeText(CreateTextDialogHelper.getActivity(helper), result.getReturnCode(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
