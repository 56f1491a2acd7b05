/*
 * Shows another user's works, taking that user's caller and nickname from the author of the loaded
 * items and requesting pages with type 2. onItemActionReady sends the waiting item to a ring or
 * shares it online, depending on the action code passed in, and the title bar is hidden after
 * creation.
 */
package com.iflytek.ui;

import android.os.Bundle;
import android.view.View;

import unnamed.ScriptDetail;
import unnamed.ScriptUserListAdapter;
import unnamed.BaseUserInfo;

public class ScriptOtherWorkActivity extends ScriptWorkActivity {

    @Override
    public void startLogin() {
        if (itemList != null) {
            // The adapter is replaced only when there are items to show.
            adapter = new ScriptUserListAdapter(this, itemList, imageFetcher);
        }
    }

    @Override
    public void refreshList() {
        String[] strArray = initLoginHelper();
        if (strArray != null) {
            requestWork(strArray[0], strArray[1], 2);
        }
    }

    /**
     * Takes the first author whose caller is non-null. For [no author, {caller null, nickname A},
     * {caller X, nickname B}] it returns [X, B]; if no caller is found, the caller is null and the
     * nickname is the last one seen. It never returns null.
     */
    public String[] initLoginHelper() {
        String[] strArray = new String[2];
        if (itemList != null && itemList.size() > 0) {
            for (ScriptDetail result : itemList) {
                BaseUserInfo info = result.getAuthor();
                if (info != null) {
                    strArray[0] = info.caller;
                    strArray[1] = info.nickname;
                    if (strArray[0] != null) {
                        break;
                    }
                }
            }
        }
        return strArray;
    }

    @Override
    public void onAutoRefresh(boolean isAutoScroll) {
        if (!loading) {
            String[] strArray = initLoginHelper();
            if (strArray != null) {
                requestNextPage(strArray[0], strArray[1], 2);
            }
        }
    }

    @Override
    public void onItemActionReady(int position) {
        if (pendingItem == null) {
            return;
        }

        switch (position) {
            case 1:
                sendToRing(pendingItem);
                break;
            case 2:
                shareScriptOnline(pendingItem);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hidden after super.onCreate, which has to create the view first.
        titleLayout.setVisibility(View.GONE);
    }
}
