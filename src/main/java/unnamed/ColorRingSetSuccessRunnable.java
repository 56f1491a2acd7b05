package unnamed;

import android.widget.Toast;

import com.iflytek.ui.viewentity.BaseBLIViewEntity;

public class ColorRingSetSuccessRunnable implements Runnable {
	final BaseBLIViewEntity entity;
	final ApiResult response;

	public ColorRingSetSuccessRunnable(BaseBLIViewEntity entity2, ApiResult response) {
		this.entity = entity2;
		this.response = response;
	}
	
	@Override
	public void run() {
		Toast.makeText(entity.context, response.getReturnCode(), Toast.LENGTH_LONG).show();
		// Any return description except "7021" still posts a share comment; getReturnDesc must not
		// be null.
		if (!response.getReturnDesc().equalsIgnoreCase("7021")) {
			// The response must be a ShareUrlResponse or the cast throws.
			String reply = BaseBLIViewEntity.getShareText(entity, (ShareUrlResponse)response, 60);
			if (reply != null) {
				entity.postComment(reply);
			}
		}
	}
	
}
