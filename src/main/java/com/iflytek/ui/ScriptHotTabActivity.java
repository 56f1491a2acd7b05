/*
 * Shows the hot script list by passing the list key "2" to the inherited request methods: a full
 * request when the list is empty, a refresh otherwise, and a next-page request on auto-scroll.
 * After a type 112 or -1 result, the inherited scriptList is written through HotListStore, and
 * startLogin reads it back.
 */
package com.iflytek.ui;

import android.os.Bundle;
import android.view.View;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import unnamed.ApiResult;
import unnamed.HotListStore;

public class ScriptHotTabActivity extends BaseScriptTabActivity {

    @Override
    protected String getPrefsName() {
        // Differs from the collect tab's name, so each tab keeps its own preferences file.
        return "com.iflytek.ringdiyclient.hot.lastupdate.xml";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tabGroup.showTab(1);
    }

    @Override
    public void handleScriptResult(ApiResult result, int requestType) {
        super.handleScriptResult(result, requestType);

        if (requestType == 112
                || requestType == -1) {
            try {
                HotListStore.save(scriptList, getRootContext());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestResult(ApiResult result, int requestType) {
        super.onRequestResult(result, requestType);
    }

    @Override
    public void onRequestFailed(String tag, int position) {
        super.onRequestFailed(tag, position);
    }

    @Override
    public void refreshList() {
        if (itemList == null || itemList.isEmpty()) {
            requestScriptList("2", true);
        } else {
            requestRefresh("2");
        }
    }

    @Override
    public void onAutoRefresh(boolean isAutoScroll) {
        loadNextPage("2");
    }

    @Override
    public void startLogin() {
        try {
            scriptList = HotListStore.load(this);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        adLayout.setVisibility(View.GONE);
    }

    @Override
    public String initLoginHelper() {
        return "2";
    }
}
