package unnamed;

import android.widget.Toast;

/**
 * The field named errorCode holds the request type: 141 leads to onMakeRingLoaded and 142 to
 * onLikeRingLoaded. Success for any other type does nothing here.
 */
class ContactRingHttpCompletedTask implements Runnable {
	final ApiResult response;
	final int errorCode;
	final ContactRingView view;

	ContactRingHttpCompletedTask(ContactRingView view, ApiResult result, int i) {
		this.view = view;
		response = result;
		errorCode = i;
	}

	@Override
	public void run() {
		if (response.isSuccess()) {
			switch (errorCode) {
			case 141:
				view.onMakeRingLoaded((UserActivityResult) response);
				break;
			case 142:
				view.onLikeRingLoaded((UserActivityResult) response);
				break;
			}
		} else {
			if (errorCode == 141) {
				view.onMakeRingLoaded(null);
			} else {
				if (errorCode == 142) {
					// Type 0 with nothing loaded stops with a toast instead of opening the
					// selector.
					if ((this.view.selectedType == 0)
							&& (this.view.makeRing == null)) {
						if (this.view.likeRing == null) {
							this.view.dismissLoading();
							Toast.makeText(this.view.context, "您当前没有作品",
									Toast.LENGTH_SHORT).show();
							return;
						}
					}
					this.view.onLikeRingLoaded(null);
				}else{
					this.view.dismissLoading();
					Toast.makeText(this.view.context, response.getReturnCode(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
