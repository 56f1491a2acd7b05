/*
 * Base for a page hosted in a tab group. It finds the outermost activity and receives activation
 * hooks from the groups. It turns the back key into a tab pop or an app exit, depending on which
 * group hosts it.
 */
package com.iflytek.tabframework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import unnamed.Logger;

public class TabContentActivity extends Activity {

	private Context rootContext;
	private boolean paused = false;

	public void logActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.log("devlog", "act result");
	}

	public TabContentActivity() {
	}

	/**
	 * 当返回按钮拦截生效时，返回值为true时拦截放回键，否则恢复默认
	 */
	public boolean interceptsBack() {
		return true;
	}

	public void exitToFramework() {
		TabFrameworkActivityGroup parentAct = (TabFrameworkActivityGroup) getParent();
		parentAct.exitApp();
	}

	public Activity getRootActivity() {
		return (Activity) getRootContext();
	}

	public Activity getHostActivity() {
		return getRootActivity();
	}

	/**
	 * Walks getParent up to the activity with no parent and caches it; for a page inside a content
	 * group inside a framework group, this returns the framework group.
	 */
	public Context getRootContext() {
		if (rootContext == null) {
			rootContext = this;
			while (true) {
				Activity parent = ((Activity) rootContext).getParent();
				if (parent == null) {
					break;
				}
				rootContext = parent;
			}
		}
		return rootContext;
	}

	public void onTabActivated() {

	}

	public void onTabDeactivated() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (!interceptsBack()) {
			ret = super.onKeyDown(keyCode, event);
		} else {
			// With interception on, back is consumed: a content-group parent pops a tab, and a
			// framework-group parent ends the app.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				BaseActivityGroup root = (BaseActivityGroup) getParent();

				if (root instanceof TabContentActivityGroup) {
					((TabContentActivityGroup) root).popTab(false);
				} else if (root instanceof TabFrameworkActivityGroup) {
					exitToFramework();
				}
			} else {
				ret = super.onKeyDown(keyCode, event);
			}
		}
		return ret;
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
	}

}
