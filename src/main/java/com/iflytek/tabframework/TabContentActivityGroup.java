/*
 * Stack group nested in the framework group; back on its pages pops one page, and popping the last
 * one ends the app.
 */
package com.iflytek.tabframework;

import android.app.Activity;
import android.content.Intent;

import unnamed.Logger;

public abstract class TabContentActivityGroup extends BaseActivityGroup {

	protected void exitToFramework() {

		TabFrameworkActivityGroup parentAct = (TabFrameworkActivityGroup) getParent();
		parentAct.exitApp();
	}

	public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.log("devlog", "act result");
		Activity currentAct = getCurrentActivity();
		if (currentAct != null) {
			// BaseActivity only logs the result.
			if (currentAct instanceof BaseActivity) {
				((BaseActivity) currentAct).logActivityResult(requestCode, resultCode,
						data);
			} else {
				Logger.log("ERROR",
						"handleActivityResult: activity is " + currentAct.getClass().getName());
			}
		}
	}

	public void popTab(boolean forceExistFlag) {
		if (tabStack.size() > 1) {
			// Example: with ids A then B pushed and peek giving B, B is destroyed and A is
			// restarted single-top. The flipper then shows child 0 and drops child 1, and the
			// stack shrinks to one entry.
			Activity activity = getLocalActivityManager().getActivity((String) tabStack.peekSecond());
			Class<?> clz = activity.getClass();

			Intent intent = new Intent();
			intent.setClass(this, clz);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			removeActivity((String) tabStack.peek());
			getLocalActivityManager().startActivity((String) tabStack.peekSecond(), intent);

			flipper.showPrevious();
			flipper.removeViewAt(flipper.getChildCount() - 1); // 移除掉顶层View以释放内容
			tabStack.pop();
		} else {
			exitToFramework();
		}
	}

}
