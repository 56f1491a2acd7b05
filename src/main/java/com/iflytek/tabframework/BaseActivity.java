/*
 * Activity base for pages in a tab group: the back key pops the parent group's tab instead of
 * finishing, and other keys keep their default handling.
 */
package com.iflytek.tabframework;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import unnamed.Logger;

public class BaseActivity extends Activity {

    public void logActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("devlog", "act result");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is reported as handled even when no pop happens.
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BaseActivityGroup root = (BaseActivityGroup) getParent();

            if (root instanceof TabContentActivityGroup) {
                ((TabContentActivityGroup) root).popTab(false);
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
