/*
 * Runnable run after a collect-tab refresh finishes. It saves state, unpauses sync, reloads data
 * for some result codes, clears cached author avatars so they are fetched again, restores the list
 * position and shows a toast for codes 122 and -2.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.iflytek.ui.ScriptCollectTabActivity;

public class CollectTabRefreshDoneTask implements Runnable {
	final ScriptCollectTabActivity activity;
	final int resultCode;

	public CollectTabRefreshDoneTask(ScriptCollectTabActivity activity,
			int resultCode) {
		this.activity = activity;
		this.resultCode = resultCode;
	}

	@Override
	public void run() {

		activity.saveLastUpdate(null);

		ScriptCollectTabActivity.saveScriptsFrom(activity);
		ScriptCollectTabActivity.initHookFrom(activity);

		SyncManager.getInstance(activity.getRootContext()).setPaused(false);

		// Codes 122 and -1 reload the data; -2 does not, yet it still gets its own toast below.
		if (resultCode == 122 || resultCode == -1) {
			activity.initData();
		}

		// Clearing each author's bitmap makes the re-created image fetcher load avatars fresh.
		// Null scripts and scripts without an author are skipped.
		if (null != activity.adapter && null != activity.itemList) {
			int itemSize = activity.itemList.size();
			for (int i = 0; i < itemSize; i++) {
				ScriptDetail script = activity.itemList.get(i);
				if (script == null) {
					continue;
				}
				BaseUserInfo user = script.getAuthor();
				if (null == user) {
					continue;
				}
				user.setAvatar((Bitmap) null);
			}
		}

		activity.initImageFetcher();

		// A negative local count leaves the scroll position alone. Zero is raised to 1 before use,
		// so a count of 0 selects row 1 and a count of 5 selects row 5.
		if (ScriptCollectTabActivity.getLocalCount(activity) >= 0) {
			if (ScriptCollectTabActivity.getLocalCount(activity) == 0) {
				ScriptCollectTabActivity.setLocalCount(activity, 1);
			}
			activity.listView.setSelection(ScriptCollectTabActivity
					.getLocalCount(activity));
		}
		ScriptCollectTabActivity.updateEmptyViewFrom(activity, -1);

		if (resultCode == 122) {
			ToastHelper.makeToast(activity.getRootContext(), "所有收藏已经同步",
					Toast.LENGTH_SHORT).show();
		} else if (resultCode == -2) {
			ToastHelper.makeToast(activity.getRootContext(), "刷新完成",
					Toast.LENGTH_SHORT).show();
		}
	}
}
