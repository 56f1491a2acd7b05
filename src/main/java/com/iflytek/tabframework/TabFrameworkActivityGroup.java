/*
 * Top-level group that switches between tabs already on tabStack, routes activity results to the
 * current child, and can end the whole app.
 */
package com.iflytek.tabframework;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import unnamed.Logger;

public abstract class TabFrameworkActivityGroup extends BaseActivityGroup {

    private ViewGroup contentContainer = null;
    private boolean backEnabled = true;

    private void switchToTab(String tabId, int index, Intent intent) {
        // An unknown id (indexOf gives -1) does nothing, as does selecting the tab already current
        // or one whose activity no longer exists.
        if (index == -1) {
            return;
        }
        Activity actchg = getLocalActivityManager().getActivity(tabId);
        Activity currentAct = getLocalActivityManager().getCurrentActivity();
        if (actchg != null && actchg != currentAct) {
            Class<?> clz = actchg.getClass();
            intent.setClass(this, clz);
            // Single-top brings the existing child instance back rather than creating another.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (currentAct instanceof TabContentActivity) {
                ((TabContentActivity) currentAct).onTabDeactivated();
            }
            getLocalActivityManager().startActivity(tabId, intent);

            // Flipper children are counted from the other end of the index: with three entries,
            // index 0 shows child 2 and index 2 shows child 0.
            flipper.setDisplayedChild(tabStack.size() - 1 - index);

            if (actchg instanceof TabContentActivity) {
                ((TabContentActivity) actchg).onTabActivated();
            }
        }
    }

    public void exitApp() {
        this.finish();
        // Killing the process right after finish means nothing after this call runs.
        android.os.Process.killProcess(android.os.Process.myPid());

    }

    public void selectTab(String tabId) {

        int desIndex = tabStack.indexOf(tabId);
        Intent curIntent = new Intent();
        switchToTab(tabId, desIndex, curIntent);
    }

    public boolean isBackEnabled() {
        return backEnabled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A nested content group receives the result for its own current page; a plain page only
        // logs it.
        Activity currentAct = getCurrentActivity();
        if (currentAct != null) {
            if (currentAct instanceof TabContentActivityGroup) {
                ((TabContentActivityGroup) currentAct).dispatchActivityResult(requestCode, resultCode, data);
            } else if (currentAct instanceof TabContentActivity) {
                ((TabContentActivity) currentAct).logActivityResult(requestCode, resultCode, data);
            } else {
                Logger.log("ERROR", "onActivityResult: activity is " + currentAct.getClass().getName());
            }
        }
    }
}
