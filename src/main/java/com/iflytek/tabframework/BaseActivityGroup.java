/*
 * Hosts child activities as a stack of pages. pushActivity starts a child under an id, adds its
 * window view to the flipper and records the id on tabStack, and removeActivity tears a child
 * down. Back and menu presses are forwarded to the current child. Subclasses pop or switch pages
 * through the same stack and flipper, so the two must change together.
 */
package com.iflytek.tabframework;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ViewFlipper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import unnamed.Logger;
import unnamed.ObjectStack;

public abstract class BaseActivityGroup extends ActivityGroup {

	private ViewGroup contentContainer = null;
	/**
	 * Ids of the hosted children in push order; its size is also the flipper position of the next
	 * pushed view.
	 */
	protected ObjectStack tabStack = new ObjectStack();
	/**
	 * Not assigned in this class; a subclass must set it before pushActivity runs.
	 */
	protected ViewFlipper flipper;

	public void pushActivity(String tabId, Intent startIntent, int enterAnimaId, int exitAnimaId) {

		// An id already on the stack is ignored, so pushing it twice neither restarts it nor adds
		// a second view.
		if (tabStack.indexOf(tabId) == -1) {
			Activity currentAct = getLocalActivityManager().getCurrentActivity();
			if (currentAct instanceof TabContentActivity) {
				((TabContentActivity) currentAct).onTabDeactivated();
			}
			Window subActivityWindow = this.getLocalActivityManager().startActivity(tabId, startIntent);
			Activity subActivity = this.getLocalActivityManager().getActivity(tabId);
			if (subActivity != null && subActivity instanceof TabContentActivity) {
				((TabContentActivity) subActivity).onTabActivated();
			}
			View view = subActivityWindow.getDecorView();
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			// The view goes at the current stack size, so with two pages pushed the new one
			// becomes child 2 and is shown, keeping view positions in step with stack depth.
			flipper.addView(view, tabStack.size(), lp);
			flipper.setDisplayedChild(tabStack.size());
			tabStack.push(tabId);
			Logger.log("devlog", "push:" + tabId);
		}
	}

	/**
	 * 销毁指定的子Activity，并通过反射将其从LocalActivityManager的内部记录中移除
	 */
	public boolean removeActivity(String id) {
		LocalActivityManager mgr = getLocalActivityManager();
		if (mgr != null) {
			mgr.destroyActivity(id, true);
			try {

				Field mID = LocalActivityManager.class.getDeclaredField("mActivities");
				if (mID == null) {
					return true;
				}
				mID.setAccessible(true);
				Map actMap = (Map) mID.get(mgr);
				if (actMap != null) {
					actMap.remove(id);
				}

				Field mIDs = LocalActivityManager.class.getDeclaredField("mActivityArray");
				if (mIDs == null) {
					return true;
				}
				mIDs.setAccessible(true);
				ArrayList actaryList = (ArrayList) mIDs.get(mgr);
				if (actaryList == null) {
					return true;
				}
				// Breaking right after remove ends the for-each loop before its iterator advances
				// over the changed list.
				for (Object record : actaryList) {
					Field idID = record.getClass().getDeclaredField("id");
					if (idID == null) {
						continue;
					}
					idID.setAccessible(true);
					if (id.equals((String) idID.get(record))) {
						actaryList.remove(record);
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// True whenever the manager exists, even if a reflection step threw.
			return true;
		}
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
			Logger.log("keylog", "get volume key event");
		}
		// Back and menu key-downs go to the current child and are consumed here; their key-ups and
		// every other key fall through to the default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			getLocalActivityManager().getCurrentActivity().dispatchKeyEvent(event);
			return true;
		} else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			getLocalActivityManager().getCurrentActivity().dispatchKeyEvent(event);
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
