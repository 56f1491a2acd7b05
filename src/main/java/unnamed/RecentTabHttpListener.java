package unnamed;

import android.view.View;

import com.iflytek.ui.ScriptRecentTabActivity;

public class RecentTabHttpListener implements HttpRequestListener {
	
	final ScriptRecentTabActivity activity;

	public RecentTabHttpListener(ScriptRecentTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHttpRequestCompleted(final ApiResult result, final int apiId) {
		// answered on the request's thread; the views and the image loader's handler need the UI thread.
		// A result that arrives there after onDestroy cancelled the request is dropped, as the cancel drops it.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (!activity.isDestroyed()) {
					handleResult(result, apiId);
				}
			}
		});
	}

	private void handleResult(ApiResult result, int apiId) {
		// Responses for other API ids are ignored.
		if (apiId != 46) {
			return;
		}
		// A null or failed result hides the image container.
		if (result == null || !result.isSuccess()) {
			activity.adLayout.setVisibility(View.GONE);
			return;
		}
		
		AdListResponse adResult = (AdListResponse) result;
		ScriptRecentTabActivity.setItems(activity, adResult.getAds());
		// An empty or null ad list leaves the container as it was and starts no timer.
		if (null == ScriptRecentTabActivity.getItems(activity) || ScriptRecentTabActivity.getItems(activity).size() <= 0) {
			return;
		}
		activity.adLayout.setVisibility(View.VISIBLE);
		// The timer task first runs after 3 s and then every 3 s, starting from index 0.
		ScriptRecentTabActivity.getTimer(activity).schedule(ScriptRecentTabActivity.getTimerTask(activity), 3000, 3000);
		ScriptRecentTabActivity.setCurrentIndex(activity, 0);
		ScriptRecentTabActivity.accessLoadImages(activity);
	}

	@Override
	public void onHttpRequestError(int apiId, int errorCode, String message) {
		// Any request error runs the refresh task on the UI thread, whatever the API id.
		activity.runOnUiThread(activity.refreshTask);
	}
}
