/*
 * Lists the current user's works, identified by the account's caller and extra value, using
 * request type 1 for the first page and for further pages. Tapping an item's status opens the
 * CreateTextRingBusiness action dialog for modes three and zero, or shows the extra info for mode
 * four. A long press, when the client supports deleting works, records pendingIndex and shows a
 * confirm dialog whose callback is MyWorkDeleteConfirmListener. shareWork sends a
 * DeleteWorkRequest, and removeWork drops an entry from queryResult and keeps the playing position
 * aligned.
 */
package com.iflytek.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import unnamed.AppConfig;
import unnamed.AccountSession;
import unnamed.ApiResult;
import unnamed.ClientConfig;
import unnamed.ConfirmDialog;
import unnamed.ConfirmTipDialog;
import unnamed.CreateTextRingBusiness;
import unnamed.DeleteWorkRequest;
import unnamed.HttpRequest;
import unnamed.MyWorkDelayedRefreshTask;
import unnamed.MyWorkListAdapter;
import unnamed.MyWorkDeleteConfirmListener;
import unnamed.RequestSender;
import unnamed.RingRegisterLauncher;
import unnamed.ScriptDetail;
import unnamed.ScriptEntry;
import unnamed.ScriptResult;
import unnamed.TextRingListener;

public class ScriptMyWorkActivity extends ScriptWorkActivity implements TextRingListener,
        AdapterView.OnItemLongClickListener {

    /**
     * Position of the last status tap in mode three or zero; onItemActionReady reopens the menu
     * for it after a successful registration.
     */
    private int selectedIndex = -1;
    /**
     * Position of the last long press, kept until the confirm dialog is answered and read through
     * getPendingIndex.
     */
    private int pendingIndex = -1;

    /**
     * Created on the first mode three or zero status tap and reused afterwards.
     */
    private CreateTextRingBusiness actionDialog = null;

    /**
     * Holds the request sent by shareWork so onRefresh can cancel it.
     */
    private HttpRequest pendingTask = null;

    @Override
    protected void initImageFetcher() {
        super.initImageFetcher();
        listView.setOnItemLongClickListener(this);
    }

    @Override
    public void startLogin() {
        if (itemList != null) {
            adapter = new MyWorkListAdapter(this, itemList, imageFetcher);
        }
    }

    @Override
    public void refreshList() {
        String[] strArray = initLoginHelper();
        if (strArray != null) {
            requestWorkWithoutPage(strArray[0], strArray[1], 1);
        }
    }

    /**
     * Always returns a new two-element array, so the null checks in callers always pass; either
     * element can still be null.
     */
    public String[] initLoginHelper() {
        String[] strArray = new String[2];
        AppConfig user = AccountSession.getInstance().getAccount();
        strArray[0] = user.getCaller();
        strArray[1] = user.getExtraValue();

        return strArray;
    }

    @Override
    public void onAutoRefresh(boolean isAutoScroll) {
        if (!loading) {
            String[] strArray = initLoginHelper();
            if (strArray != null) {
                requestNextPage(strArray[0], strArray[1], 1);
            }
        }
    }

    @Override
    public void onStatusClicked(int position) {
        ScriptDetail script;
        try {
            script = queryResult.getScripts().get(position);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return;
        }

        String text;
        if (script.isModeThree() || script.isModeZero()) {
            selectedIndex = position;
            if (actionDialog == null) {
                actionDialog = new CreateTextRingBusiness(this);
                actionDialog.setListener(this);
            }
            openWorkMenu(position);
        } else if (script.isModeFour()) {
            text = script.getExtraInfo();
            ConfirmTipDialog dialog = new ConfirmTipDialog(this, "信息提示", text);
            dialog.show();
        }
    }

    private void openWorkMenu(int position) {
        // The bounds check covers a selectedIndex of -1 or one left stale after entries were
        // removed.
        if (position < 0 || position >= queryResult.getScriptCount()) {
            return;
        }
        ScriptDetail script = queryResult.getScripts().get(position);
        actionDialog.saveRing(script, position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHttpRequestCompleted(ApiResult response, int requestType) {
        super.onHttpRequestCompleted(response, requestType);
        runOnUiThread(new MyWorkDelayedRefreshTask(this,
                requestType));
    }

    @Override
    public void onCancelled(Object extra) {
    }

    @Override
    public void onErrorCode(int operatorCode, Object extra) {
        int ret = RingRegisterLauncher.startRegister(this, operatorCode);
        if (ret == 0) {
            pendingAction = 3;
            pendingTarget = operatorCode;
        } else {
            pendingAction = -1;
            pendingTarget = -1;
        }
    }

    @Override
    public void onItemActionReady(int position) {
        switch (pendingAction) {
            case 1:
                sendToRing(pendingItem);
                break;
            case 2:
                shareScriptOnline(pendingItem);
                break;
            case 3:
                openWorkMenu(selectedIndex);
                break;
            default:
                break;
        }
    }

    public static void shareWorkFrom(ScriptMyWorkActivity activity, int position) {
        activity.shareWork(position);
    }

    /**
     * Sends a DeleteWorkRequest for the item's id, tagged with the caller, and shows progress; an
     * invalid position, a null item or a missing id sends nothing.
     */
    private void shareWork(int position) {
        if (itemList == null || position < 0 || position >= itemList.size()) {
            return;
        }

        ScriptDetail script = itemList.get(position);
        if (script == null) {
            return;
        }
        String id = script.getId();
        if (id == null) {
            return;
        }

        DeleteWorkRequest request = new DeleteWorkRequest();
        AppConfig user = AccountSession.getInstance().getAccount();
        request.setTag(user.getCaller());
        request.setId(id);
        pendingTask = RequestSender.sendRequest(request, this, request.getBaseUrl(), this);
        showProgress();
    }

    public static void removeWorkFrom(ScriptMyWorkActivity activity, int position) {
        activity.removeWork(position);
    }

    /**
     * Removes the entry and keeps the playing marker on the same item: removing the playing entry
     * stops playback, and removing one before it shifts the marker down; for example, playing 5
     * and removing 2 gives 4.
     */
    private void removeWork(int position) {
        if (queryResult == null || position < 0 || position >= queryResult.getScriptCount()) {
            return;
        }
        queryResult.getScripts().remove(position);

        if (position == playingPosition) {
            stopPlayback();
        } else if (position < playingPosition) {
            --playingPosition;
            adapter.setPlayingPosition(playingPosition);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onItemLongClicked(int position) {
        if (!ClientConfig.getInstance().isSupportDelWork()) {
            return false;
        }

        this.pendingIndex = position;
        ConfirmDialog confirmDialog = new ConfirmDialog(this,
                "删除",
                "确定删除此作品信息");
        confirmDialog.setCallback(new MyWorkDeleteConfirmListener(this));
        confirmDialog.show();
        return true;
    }

    public static int getPendingIndex(ScriptMyWorkActivity activity) {
        return activity.pendingIndex;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }
    }

    @Override
    public void onError(String error, Object extra) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResult(ApiResult result, Object extra) {
        Toast.makeText(this, result.getReturnCode(), Toast.LENGTH_SHORT).show();
        int extraCode = (Integer) extra;

        if (queryResult == null || extraCode < 0 || extraCode >= queryResult.getScriptCount()) {
            return;
        }

        ScriptResult response = (ScriptResult) result;
        ScriptEntry script = response.getScript();

        if (script != null) {
            queryResult.getScripts().get(extraCode).setMode(script.getMode());
            queryResult.getScripts().get(extraCode).setKind(script.getKind());
            queryResult.getScripts().get(extraCode).setExtraInfo(script.getExtraInfo());
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        return onItemLongClicked(position);
    }

    @Override
    public void onEvalClicked(int position) {
    }

    @Override
    public void onShareClicked(int position) {
    }
}
