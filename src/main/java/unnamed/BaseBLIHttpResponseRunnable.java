package unnamed;

import android.widget.Toast;

import com.iflytek.ui.viewentity.BaseBLIViewEntity;

/**
 * Request ids 144, 145, 146 and 148 close the loading dialog whether the response succeeds or
 * fails; other ids leave it open.
 */
class BaseBLIHttpResponseRunnable implements Runnable {
    final HttpResponseListener listener;
	final ApiResult response;
	final int code;

	BaseBLIHttpResponseRunnable(HttpResponseListener listener, ApiResult response2, int requestId) {
        this.listener = listener;
		this.response = response2;
		this.code = requestId;
	}

    @Override
    public void run() {
		if (response.isSuccess()) {
			switch (code) {
                default:
                    break;

                case 148:
                    listener.entity.dismissLoading();
                    // The cast must match the request id: 148 expects CommentListResult and 144
                    // ShareUrlResponse, or a ClassCastException is thrown.
                    BaseBLIViewEntity.openDynamicDetailFor(listener.entity, (CommentListResult)response);
                    break;

                case 144:
                    listener.entity.dismissLoading();
                    listener.entity.onTrackChanged((ShareUrlResponse) response);
                    break;

                case 146:
                    listener.entity.dismissLoading();
                    listener.entity.onAfterLogin();
                    break;

                case 145:
                    listener.entity.dismissLoading();
                    listener.entity.clearPendingRequest();
                    break;
			}
		} else {
            switch (code) {
                case 144:
                case 145:
                case 146:
                case 148:
                    listener.entity.dismissLoading();
                    break;

                default:
                    break;
            }
			// Every failed response toasts its return code, including responses with unknown
			// request ids.
			Toast.makeText(listener.entity.context, response.getReturnCode(), Toast.LENGTH_SHORT).show();
		}
	}
}
