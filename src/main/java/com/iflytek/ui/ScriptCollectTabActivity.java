/*
 * Shows the user's collected scripts from ScriptCache and refreshes them either by reloading the
 * current items by id (type 0) or by querying the account's list on the server (type 1).
 * refreshList and onAutoRefresh call startLoad, which goes through prepareLoad: it cancels any
 * running request, pauses SyncManager, builds a ScriptListRequest and starts it. The result comes
 * back through onHttpRequestCompleted into handleResponse, which branches on the request type and
 * posts a helper task to the UI thread. loadTask and activeListRequest are set and cleared as a
 * pair, and lastResponse and pageIndex carry the paging position between loads. The public static
 * methods give other classes access to private members.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.iflytek.control.DropDownToRefreshListView;
import com.iflytek.shring.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppConfig;
import unnamed.AccountSession;
import unnamed.ApiResult;
import unnamed.CollectTabHideLoadingTask;
import unnamed.CollectTabNetworkErrorTask;
import unnamed.CollectTabRefreshDoneTask;
import unnamed.CollectTabRefreshHandler;
import unnamed.CollectTabResetTask;
import unnamed.CollectTabSyncResultTask;
import unnamed.ConfigUpdateHandler;
import unnamed.HttpRequest;
import unnamed.HttpRequestListener;
import unnamed.ScriptCache;
import unnamed.ScriptDetail;
import unnamed.ScriptListRequest;
import unnamed.ScriptListPullListener;
import unnamed.ScriptListResult;
import unnamed.ScriptStateListener;
import unnamed.ScriptUserListAdapter;
import unnamed.ItemInfo;
import unnamed.StoragePaths;
import unnamed.SyncManager;
import unnamed.ToastHelper;

/**
 * Registered with ScriptCache as its ScriptStateListener in onCreate, and acts as the
 * HttpRequestListener for every list request it starts.
 */
public class ScriptCollectTabActivity
        extends BaseScriptListActivity
        implements ScriptStateListener,
        HttpRequestListener {

    private ImageView emptyTipsView;
    /**
     * Set by onPause and cleared by onResume; onScriptStateChanged resumes the image loader only
     * while this is false.
     */
    private boolean paused = false;
    protected FrameLayout adLayout;

    /**
     * Supplies the token for the next request and the hasNextPage and page-size checks in
     * onAutoRefresh; it is replaced only by successful results of type -1 or 122.
     */
    private ScriptListResult lastResponse;
    /**
     * Paired with activeListRequest: prepareLoad assigns both, and the cancel paths in prepareLoad
     * and handleLoadTimeout clear both.
     */
    private HttpRequest loadTask;
    private CollectTabRefreshHandler refreshHelper = new CollectTabRefreshHandler(this);
    /**
     * -1 means no count is recorded; handleResponse resets it for every non-null response, and
     * saveToLocal stores the list size just before new scripts are added.
     */
    private int localCount = -1;
    /**
     * Index of the last page loaded; a type 122 result resets it to 0, and each type -1 result
     * increments it.
     */
    private int pageIndex;
    private ScriptListRequest activeListRequest;
    /**
     * Consumed only in logActivityResult, where an OK result while it is true triggers one server
     * refresh.
     */
    private boolean pendingSync = false;
    /**
     * Assigned in onCreate from the root activity and used to dismiss progress and to select tab
     * 2.
     */
    private VoiceShowFrameworkActivityGroup groupActivity = null;

    /**
     * Public static bridges to private methods and fields; setLocalCount returns the value it
     * stored.
     */
    public static void handleLoadTimeoutFrom(ScriptCollectTabActivity activity) {
        activity.handleLoadTimeout();
    }

    public static void updateEmptyViewFrom(ScriptCollectTabActivity activity, int messageCode) {
        activity.updateEmptyView(messageCode);
    }

    public static int setLocalCount(ScriptCollectTabActivity activity, int count) {
        activity.localCount = count;
        return count;
    }

    public static void initHookFrom(ScriptCollectTabActivity activity) {
        activity.initHook();
    }

    public static void saveScriptsFrom(ScriptCollectTabActivity activity) {
        activity.saveScripts();
    }

    public static int getLocalCount(ScriptCollectTabActivity activity) {
        return activity.localCount;
    }

    /**
     * Cancels the in-flight request and clears activeListRequest along with it. If that response
     * arrives anyway, handleResponse sees a null activeListRequest and takes the error path.
     */
    private void handleLoadTimeout() {
        if (loadTask != null) {
            loadTask.cancel();
            activeListRequest = null;
            loadTask = null;
        }

        // Clearing loading lets onAutoRefresh start another page after a timeout.
        loading = false;
        initHook();
        groupActivity.dismissProgress();

        // Undoes the setPaused(true) made in prepareLoad, because no response will arrive to
        // finish this load.
        SyncManager.getInstance(getRootContext()).setPaused(false);
        ToastHelper.makeToast(getRootContext(), getString(R.string.network_timeout), Toast
                .LENGTH_SHORT).show();
    }

    /**
     * Persists the whole cache; the three failure types are only logged, so callers go on to
     * update the UI.
     */
    private void saveScripts() {
        try {
            ScriptCache.getInstance(this).saveAll(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the pull-to-refresh animation; the null check allows calls before initViews has found
     * the list view.
     */
    private void initHook() {
        if (listView != null)
            listView.onRefreshComplete();
    }

    // type 0 reloads the local list by ids, type 1 queries the account's list on the server
    private ScriptListRequest buildRequest(int type, boolean loadNext) {
        ScriptListRequest request = null;

        switch (type) {
            case 1:
                String caller = AccountSession.getInstance().getAccount().getCaller();
                // Stays null on the first request, before any response has supplied a token.
                String token = null;
                if (lastResponse != null) {
                    token = lastResponse.getToken();
                }

                if (loadNext) {
                    // Asks for the page after the last one loaded; for example, right after a type
                    // 122 result pageIndex is 0, so page 1 is requested.
                    request = ScriptListRequest.newPagedRequest(caller, token, pageIndex + 1);
                    // Type -1 makes handleResponse merge the result as a further page and advance
                    // pageIndex.
                    request.setRequestType(-1);
                } else {
                    request = ScriptListRequest.newSyncRequest(caller, token);
                }
                break;
            case 0:
                // Collects the ids of the non-null items in list order; items without an id are
                // skipped, so the request can carry fewer ids than there are items.
                int size = itemList.size();
                List<String> list = new ArrayList<String>();
                ScriptDetail script;

                for (int i = 0; i < size; ++i) {
                    script = itemList.get(i);
                    if (script != null && script.getId() != null) {
                        list.add(script.getId());
                    }
                }

                request = ScriptListRequest.newIdsRequest(list);
                // Type -2 sends the result to syncOrder rather than to the merge used for server
                // lists.
                request.setRequestType(-2);
                break;
        }

        return request;
    }

    /**
     * Reconciles each id sent in the ids request: a local item the server no longer returns is
     * removed from the cache, and a returned one replaces the local item with its flags carried
     * over. Matched remote items are removed from the response list as they are used, so the
     * position passed to replaceScript is counted in the shortened list. With a response of [a, b]
     * and ids [a, b], a is found at 0 and removed, and b is then also found at 0.
     */
    private void syncOrder(ScriptListResult response) {
        List<String> ids = activeListRequest.getIds();

        // Only a type 0 request carries ids; with none there is nothing to reconcile.
        if (ids == null) {
            return;
        }

        List<ScriptDetail> newScripts = response.getScripts();
        Iterator<String> it = ids.iterator();
        String targetId;
        ScriptDetail localScript, remoteScript;
        int index = 0;

        while (it.hasNext()) {
            targetId = it.next();
            if (targetId == null) {
                continue;
            }

            localScript = null;
            for (ScriptDetail script : itemList) {
                if (script != null && targetId.equals(script.getId())) {
                    localScript = script;
                    break;
                }
            }

            remoteScript = null;
            Iterator<ScriptDetail> it2 = newScripts.iterator();
            index = 0;
            while (it2.hasNext()) {
                ScriptDetail script = it2.next();
                if (script != null && targetId.equals(script.getId())) {
                    remoteScript = script;
                    break;
                }
                ++index;
            }

            if (remoteScript == null) {
                ScriptCache.getInstance(getRootContext()).removeScript(localScript, false);
            } else {
                if (localScript != null) {
                    remoteScript.setFlags(localScript.getFlags());

                    // When the download manager reports option 1 for this id and the local index
                    // is lower, the remote index is reduced by one; for example, local 3 and
                    // remote 5 gives 4.
                    if (downloadManager.getOpt(remoteScript.getId()) == 1
                            && localScript.getIndex() < remoteScript.getIndex()) {
                        remoteScript.setIndex(remoteScript.getIndex() - 1);
                    }
                    ScriptCache.getInstance(getRootContext()).replaceScript(localScript,
                            remoteScript, index);
                    newScripts.remove(remoteScript);

                }
            }
        }
    }

    /**
     * May run on the thread that delivers the HTTP callback, so every view change is posted
     * through runOnUiThread. A null response only hides the loading state, and an unsuccessful one
     * goes to CollectTabSyncResultTask together with the response.
     */
    private void handleResponse(ScriptListResult response, int requestType) {
        if (response == null) {
            runOnUiThread(new CollectTabHideLoadingTask(this));
        } else {
            localCount = -1;
            // activeListRequest is null once the request was cancelled by a timeout or replaced, so the
            // response is treated as an error.
            if (activeListRequest == null || itemList == null) {
                onHttpRequestError(-1, -1, null);
                return;
            }

            if (response.isSuccess()) {
                // -1 is a further page, -2 is a reload by ids and 122 is a full list that restarts
                // paging at page 0; any other type updates no data but still posts the
                // refresh-done task.
                switch (requestType) {
                    case -1:
                        lastResponse = response;
                        ++pageIndex;
                        persistResponse(response);
                        break;
                    case -2:
                        syncOrder(response);
                        break;
                    case 122:
                        lastResponse = response;
                        pageIndex = 0;
                        saveToLocal(response);
                        break;
                }
                runOnUiThread(new CollectTabRefreshDoneTask(this, requestType));
            } else {
                runOnUiThread(new CollectTabSyncResultTask(this, response, requestType));
            }
        }
    }

    /**
     * Returns false only when prepareLoad refuses, which is a type 0 load with no items. In that
     * case the refresh animation ends, the empty view is updated with its toast, and a scheduled
     * refresh is cancelled when reset is set.
     */
    private boolean startLoad(int type, boolean loadNext, boolean reset) {
        if (prepareLoad(type, loadNext, reset) < 0) {
            initHook();
            updateEmptyView(R.string.no_collect_refresh_tip);

            if (reset) {
                refreshHelper.cancelRefresh();
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns -1 without touching the running request when a type 0 load has nothing to reload;
     * otherwise it starts the request and returns 0.
     */
    private int prepareLoad(int type, boolean loadNext, boolean reset) {
        if (type == 0) {
            if (itemList == null || itemList.size() <= 0) {
                return -1;
            }
        }

        // Cancelling first keeps only one list request running, and clearing activeListRequest
        // makes handleResponse treat a late reply to it as an error.
        if (loadTask != null) {
            loadTask.cancel();
            activeListRequest = null;
            loadTask = null;
        }

        SyncManager manager = SyncManager.getInstance(getRootContext());
        // SyncManager stays paused while the list loads; handleLoadTimeout is the path here that
        // unpauses it.
        manager.setPaused(true);
        activeListRequest = buildRequest(type, loadNext);
        loadTask = new ConfigUpdateHandler(null).start(activeListRequest, this, activeListRequest.getBaseUrl(), getRootContext());

        // The refresh scheduled here is cancelled by onHttpRequestCompleted, by onHttpRequestError
        // and by a failed startLoad.
        if (reset) {
            refreshHelper.scheduleRefresh();
        }
        return 0;
    }

    /**
     * Adds every server script that has an id to the cache in one batch. Where swapScript returns
     * a cached instance, that instance is stored instead, and each stored script gets flag 2.
     */
    private void saveToLocal(ScriptListResult response) {
        List<ScriptDetail> serverList = response.getScripts();
        int size = serverList.size();
        ScriptDetail script, cachedScript;

        ScriptCache manager = ScriptCache.getInstance(getRootContext());

        if (serverList != null) {
            List<ScriptDetail> list = new ArrayList<ScriptDetail>();
            for (int i = 0; i < size; ++i) {
                script = serverList.get(i);
                if (script != null && script.getId() != null) {
                    cachedScript = manager.swapScript(script);
                    if (cachedScript != null) {
                        script = cachedScript;
                    }

                    // Same index adjustment as in syncOrder; for example, an index of 4 becomes 3
                    // when the download option for the id is 1.
                    if (downloadManager.getOpt(script.getId()) == 1) {
                        script.setIndex(script.getIndex() - 1);
                    }

                    script.setFlags(2);
                    list.add(script);
                }
            }

            // Records the list size before the batch is appended.
            localCount = itemList.size();
            manager.addScripts(list);
        }
    }

    /**
     * Paged results are merged into the cache the same way as a full list.
     */
    private void persistResponse(ScriptListResult result) {
        saveToLocal(result);
    }

    /**
     * Shows the empty-tip image instead of the list only when there are no items and the account
     * has rings disabled; a messageCode of -1 suppresses the toast.
     */
    private void updateEmptyView(int messageCode) {
        if (itemList == null || itemList.size() <= 0) {
            if (AccountSession.getInstance().getAccount().isRingDisabled()) {
                listView.setVisibility(View.INVISIBLE);
                emptyTipsView.setVisibility(View.VISIBLE);

                if (messageCode != -1) {
                    ToastHelper.makeToast(getRootContext(), messageCode, Toast.LENGTH_SHORT).show();
                }
            } else {
                listView.setVisibility(View.VISIBLE);
                emptyTipsView.setVisibility(View.GONE);
            }
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyTipsView.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getPrefsName() {
        // Differs from the hot tab's name, so each tab keeps its own preferences file.
        return "com.iflytek.ringdiyclient.collect.lastupdate.xml";
    }

    /**
     * Without an account, or with rings disabled, the current items are reloaded by id; otherwise
     * the server list is synced.
     */
    @Override
    public void refreshList() {
        AppConfig mUser = AccountSession.getInstance().getAccount();

        if (mUser == null || mUser.isRingDisabled()) {
            listView.beginRefreshing();
            startLoad(0, false, false);
        } else {
            listView.beginRefreshingWithLabel("正在同步收藏列表");
            startLoad(1, false, false);
        }
    }

    @Override
    public void logActivityResult(int requestCode, int resultCode, Intent data) {
        super.logActivityResult(requestCode, resultCode, data);
        // pendingSync is cleared before refreshing, so one OK result triggers at most one sync.
        if (resultCode == RESULT_OK && pendingSync) {
            pendingSync = false;
            AppConfig mUser = AccountSession.getInstance().getAccount();
            if (mUser != null && !mUser.isRingDisabled()) {
                refreshList();
            }
        }
    }

    @Override
    public void onScriptStateChanged(ScriptDetail script, int type) {
        if (script != null) {
            if (type == 1 && imageLoader != null) {
                List<ItemInfo> list = script.getClips();
                String url;
                String path;
                if (list != null && list.size() > 0) {
                    for (ItemInfo info : list) {
                        if (info == null) {
                            continue;
                        }

                        if (info.getType() == 3) {
                            url = info.getPicUrl();
                            path = StoragePaths.getInstance().getImagePath(url, "");
                            imageLoader.addTask(info.getPicUrl(),
                                    script.id + "&" + info.getItemId(), path);

                            if (!paused) {
                                imageLoader.resume();
                            }

                            if (cachedDefaultBitmap == null) {
                            }
                            info.setPicture(cachedDefaultBitmap);
                        } else if (info.getType() == 2) {
                            if (cachedIconBitmap == null) {
                            }
                            info.setPicture(cachedIconBitmap);
                        }
                    }
                }
            }
        }

        runOnUiThread(new CollectTabResetTask(this));
    }

    @Override
    public void onAutoRefresh(boolean isAutoScroll) {
        if (!loading && lastResponse != null && lastResponse.hasNextPage()) {
            if (lastResponse.getScriptCount() < lastResponse.getPageSize()) {
                return;
            }
            if (startLoad(1, true, true)) {
                loading = true;
                showFooter();
                // Posts message 0 on the handler after 30 seconds; onHttpRequestCompleted removes
                // all handler messages if the response arrives while loading.
                handler.sendEmptyMessageDelayed(0, 30 * 1000);
            }
        }
    }

    @Override
    public void onShareClicked(int position) {
        ScriptDetail script = itemList.get(position);
        SyncManager manager = SyncManager.getInstance((
                getRootContext()));
        manager.removeEntry(script);
        saveScripts();
        adapter.notifyDataSetChanged();
        updateEmptyView(-1);
    }

    @Override
    protected void initViews() {
        this.setContentView(R.layout.base_list_layout);
        listView = (DropDownToRefreshListView) findViewById(R.id.base_pulllist);
        emptyTipsView = (ImageView) findViewById(R.id.no_collect_tips);
        adLayout = (FrameLayout) findViewById(R.id.ad_layout);
        // The ad area is never shown on this tab.
        adLayout.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        itemList = ScriptCache.getInstance(this).getScripts();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        groupActivity = (VoiceShowFrameworkActivityGroup) getRootActivity();
        super.onCreate(savedInstanceState);
        initImageFetcher();
        ScriptCache.getInstance(this).setListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScriptCache cache = ScriptCache.getInstance(this);
        cache.removeListener();
    }

    /**
     * Connects the adapter to itemList and the shared image fetcher, adds the footer, and attaches
     * the pull and scroll listeners before restoring the last-update state and images.
     */
    public void initImageFetcher() {
        adapter = new ScriptUserListAdapter(ScriptCollectTabActivity.this, itemList, imageFetcher);
        addFooter();
        adapter.setListener(this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new ScriptListPullListener(this));
        listView.setOnScrollListener(helper);
        setRefreshing(true);
        loadLastUpdate();
        reloadImages();
    }

    @Override
    public void onHttpRequestCompleted(ApiResult response, int requestType) {
        refreshHelper.cancelRefresh();
        if (loading) {
            loading = false;
            handler.removeCallbacksAndMessages(null);
            onRefreshComplete();
        }
        handleResponse((ScriptListResult) response, requestType);
    }

    @Override
    public void onHttpRequestError(int error, int requestCode, String exception) {
        refreshHelper.cancelRefresh();
        runOnUiThread(new CollectTabNetworkErrorTask(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        groupActivity.showTab(2);
        paused = false;

        if (AccountSession.getInstance().getAccount().isRingAvailable()) {
            listView.setRefreshMode(2);
        } else {
            listView.setRefreshMode(1);
        }

        updateEmptyView(R.string.no_collect_tip2);
        // When no refresh is running and the list is at the top, this clears any refresh header
        // left showing.
        if (listView != null && !listView.isRefreshing()) {
            if (listView.getFirstVisiblePosition() == 0) {
                listView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onRefresh() {
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
        loading = false;
    }
}
