/*
 * UI-thread handler for a works request result, keyed by request code. A successful result is
 * routed by the switch below. A failed result ends the list refresh and toasts the return code,
 * and code 115 also refreshes the adapter. A null result only logs.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.ScriptWorkActivity;

/**
 * 我的作品结果处理
 * 
 */
public class ScriptWorkResultRunnable implements Runnable {

	final ScriptWorkActivity activity;
	final ApiResult result;
	final int code;

	public ScriptWorkResultRunnable(ScriptWorkActivity activity, ApiResult result, int code) {
		this.activity = activity;
		this.result = result;
		this.code = code;
	}

	@Override
	public void run() {
		activity.hideProgress();
		if (result != null) {
			if (result.isSuccess()) {
				// A successful result is cast to StorableScriptListResult. -1 and 115 replace the list,
				// 114 appends to it, and any other code is ignored.
				switch (code) {
				case -1:
					ToastHelper.makeToast(activity, "刷新成功", Toast.LENGTH_SHORT).show();
					ScriptWorkActivity.accessDisplayResult(activity, (StorableScriptListResult) result);
					break;
				case 114:
					activity.onRefreshComplete();
					ScriptWorkActivity.accessAppendResult(activity, (StorableScriptListResult) result);
					break;
				case 115:
					ScriptWorkActivity.accessDisplayResult(activity, (StorableScriptListResult) result);
					break;
				}
				return;
			}
			// Only failed results reach this point; successful results return above without
			// calling the list view's completion.
			activity.listView.onRefreshComplete();
			if (115 == code) {
				ToastHelper.makeToast(activity, result.getReturnCode(), Toast.LENGTH_SHORT).show();
				activity.refreshAdapter();
			} else {
				Toast.makeText(activity, result.getReturnCode(), Toast.LENGTH_SHORT).show();
			}
		} else {
			Logger.log("kwalker", "服务器返回错误");
		}

	}
}
