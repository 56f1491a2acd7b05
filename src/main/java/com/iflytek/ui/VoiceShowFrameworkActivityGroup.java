/*
 * Hosts the app's main tab frame. onCreate first loads client, APN and account configuration when
 * the account lacks a base URL. It then wires four bottom buttons and three script sub-tabs, binds
 * and starts PlayerService, starts SMSHelperService and a 500 ms PushInfoStartTask timer, and
 * pushes the newest-list child activity. Clicks go through selectTab and openTab, which reuse a
 * child already in tabStack. handleAuth and onResume start an upgrade dialog flow; while that flow
 * or a session status is pending, onActivityResult parks results for dispatchPendingResult to
 * replay. onDestroy resets the shared singletons and kills the process.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;
import com.iflytek.tabframework.TabFrameworkActivityGroup;
import com.iflytek.ui.bussness.AnchorListDialogHelper;
import com.iflytek.upgrade.DownloadService;
import com.iflytek.utility.NetworkChangedReceiver;

import java.io.IOException;
import java.util.Timer;

import org.xmlpull.v1.XmlPullParserException;

import unnamed.AccountSession;
import unnamed.VoiceShowUpgradeHandler;
import unnamed.AnchorListManager;
import unnamed.ApnConfig;
import unnamed.AppConfig;
import unnamed.AuthHandler;
import unnamed.ClientConfig;
import unnamed.Config;
import unnamed.TextResultCache;
import unnamed.VoiceSkinHolder;
import unnamed.ConfigUpdateHandler;
import unnamed.ConnectionController;
import unnamed.DownloadDialogHelper;
import unnamed.OptionStore;
import unnamed.FinishOnClickListener;
import unnamed.HideOnClickListener;
import unnamed.HttpRequest;
import unnamed.HttpRequestListener;
import unnamed.ImageQueryRequest;
import unnamed.ListenerRegistrar;
import unnamed.Logger;
import unnamed.NoOpClickListener;
import unnamed.ObjectFileCache;
import unnamed.PushInfoStartTask;
import unnamed.TimeoutProgressDialog;
import unnamed.RequestSender;
import unnamed.RingListCache;
import unnamed.ResourceManager;
import unnamed.ScriptCache;
import unnamed.ScriptPage;
import unnamed.SettingsManager;
import unnamed.ShareManager;
import unnamed.ToastOffsetLayoutListener;
import unnamed.CacheSource;
import unnamed.StoragePaths;
import unnamed.SyncManager;
import unnamed.DialogTimeoutListener;
import unnamed.ToastHelper;
import unnamed.UpdateCheckResponse;
import unnamed.UpgradeManager;
import unnamed.VerificationCodeMonitor;
import unnamed.VoiceShowHandler;
import unnamed.VoiceShowHttpListener;
import unnamed.VoiceShowServiceConnection;

/**
 * 主页
 */
public class VoiceShowFrameworkActivityGroup extends TabFrameworkActivityGroup
        implements View.OnClickListener, AuthHandler, CacheSource {

    /**
     * Child-activity ids for the newest, hot and collect sub-tabs. Index i matches
     * listTabClasses[i] and tabViews[i], so selectTab uses one index for all three arrays.
     */
    private static final String[] listTabIds = { "tabid_newest_list",
            "tabid_hotest_list", "tabid_collect_list" };

    private static final Class<?>[] listTabClasses = {
            ScriptRecentTabActivity.class, ScriptHotTabActivity.class,
            ScriptCollectTabActivity.class };

    private static final String[] picTabIds = { "tabid_newest_pic",
            "tabid_hotest_pic", "tabid_collect_pic" };

    private TextView titleView = null;

    private ImageView topIcon;

    /**
     * Last state applied by showTab; -1 matches no state, so the first valid call always applies.
     */
    private int currentState = -1;

    /**
     * True only after bindService succeeded and until unbindPlayer runs, so binding and unbinding
     * never run twice.
     */
    private boolean playerBound = false;

    /**
     * Copied from SplashActivity.dialogShowing in onCreate and set by beginLoginFlow. While it is
     * true, handleAuth rejects callbacks and onResume starts no further flow.
     */
    private boolean loginInProgress = false;

    /**
     * Auth callback stored by handleAuth; dispatchPendingResult completes it only when no activity
     * result is parked.
     */
    private ConfigUpdateHandler pendingCallback = null;

    /**
     * While true, onActivityResult parks every result. It is set by beginLoginFlow, or from
     * outside through setSkipResult.
     */
    private boolean pendingAction = false;

    /**
     * Most recent UpgradeManager from createUpdateDialog; setActive forwards foreground changes to
     * it.
     */
    private UpgradeManager dialog = null;

    private ViewTreeObserver layoutObserver;

    /**
     * Foreground flag: true after onResume, false in onPause and onStop. Each new UpgradeManager
     * is also given it.
     */
    private boolean active = true;

    private HttpRequestListener dataCallback = new VoiceShowHttpListener(this);

    private VoiceShowLoginReceiver loginReceiver;

    /**
     * Receives message 0, which requestData posts 30 seconds after sending; helpers reach it
     * through getHandler.
     */
    private Handler handler = new VoiceShowHandler(this);

    private View contentView;

    private View bottomBar;

    /**
     * Static, so the last PlayerService given to setPlayerService is shared by every instance;
     * onDestroy stops it if set.
     */
    private static PlayerService playerService = null;

    private ServiceConnection playerConnection = new VoiceShowServiceConnection(
            this);

    /**
     * Bottom buttons in the order script, pic, other, more; tabIcons holds each one's icon view at
     * the same index.
     */
    private View[] tabButtons = new View[4];

    private View selectedButton = null;

    private ImageView[] tabIcons = new ImageView[4];

    /**
     * Newest, hot and collect sub-tab views; tabIndicators, tabImages and tabLabels are
     * index-aligned with it.
     */
    private View[] tabViews = new View[3];

    private View[] tabIndicators = new View[3];

    private ImageView[] tabImages = new ImageView[3];

    private TextView[] tabLabels = new TextView[3];

    /**
     * Sub-tab last selected, reopened when the script button is tapped.
     */
    private View currentTabView = null;

    /**
     * Sub-tab to select on the next onResume, recorded by setPendingTab.
     */
    private View pendingTabView = null;

    private TimeoutProgressDialog progressDialog = null;

    private ImageView loadingIcon = null;

    private int selectedIndex = 0;

    private int lastTabIndex = -1;

    private boolean loginDone = false;

    /**
     * In-flight list request; cancelRequest cancels and clears it.
     */
    private HttpRequest request;
    /**
     * 是否已发起过数据请求
     */
    private boolean dataLoading;

    /**
     * Shown by applyTabList when a new list holds items ahead of the previous list's first item.
     */
    private ImageView tabIcon;

    /**
     * Last list passed to applyTabList and the baseline for the next one; it is reset to null when
     * no new items were found.
     */
    private ScriptPage tabList;

    /**
     * Together with pendingResultCode and pendingIntent, holds an activity result parked by
     * onActivityResult and replayed once by dispatchPendingResult. A non-null pendingIntent marks
     * a parked result.
     */
    private int pendingRequestCode;

    private int pendingResultCode;

    private Intent pendingIntent;

    /**
     * Created in startBackgroundTasks and cancelled in onDestroy through stopTimer.
     */
    private Timer timer;

    private NetworkChangedReceiver networkReceiver = null;

    public static Handler getHandler(VoiceShowFrameworkActivityGroup activity) {
        return activity.handler;
    }

    public static PlayerService setPlayerService(PlayerService player) {
        VoiceShowFrameworkActivityGroup.playerService = player;
        return player;
    }

    /**
     * Lets callers outside the class store the request, so cancelRequest can cancel it.
     */
    public static HttpRequest setPendingRequest(
            VoiceShowFrameworkActivityGroup activity, HttpRequest request) {
        activity.request = request;
        return request;
    }

    public static void applyTabListFor(
            VoiceShowFrameworkActivityGroup activity, ScriptPage lstObj) {
        activity.applyTabList(lstObj);
    }

    /**
     * Stores the new list and shows tabIcon when the new list holds items before the previous
     * list's first item. Example: the previous list starts with id "b" and the new list is a, b,
     * c, so skipIdx is 1 and the icon shows. If the new list starts with "b", skipIdx is 0 and
     * tabList is cleared.
     */
    private void applyTabList(ScriptPage lstObj) {
        ScriptPage previous = tabList;
        tabList = lstObj;
        int skipIdx;
        if (previous != null && !previous.getScripts().isEmpty()
                && previous.getScripts().get(0).id != null) {
            // Gives the position of the old first id in the new list, since tabList already holds
            // the new list; if that id is gone, it gives the new list's length.
            skipIdx = indexOfTab(previous);
        } else {
            // With no usable previous list every item counts as new, so any non-empty list shows
            // the icon.
            skipIdx = lstObj.getScripts().size();
        }

        if (!( tabList.getScripts().isEmpty()) && skipIdx > 0) {
        	 tabIcon.setVisibility(View.VISIBLE);	
        } else {
        	// After clearing, the next call has no baseline and again treats every item as new.
        	tabList = null;
        }
       
    }

    /**
     * 打开某个tab，已存在时直接切换
     */
    private void openTab(String id, Class<?> clazz) {
        // tabStack holds the ids of pushed child activities. An unknown id launches clazz under
        // that id; a known one is switched to through selectTab(String) instead of starting a
        // second copy.
        int position = tabStack.indexOf(id);
        if (position == -1) {
            Intent intent = new Intent();
            intent.setClass(this, clazz);
            pushActivity(id, intent, -1, -1);
        } else {
            selectTab(id);
        }
    }

    /**
     * Called from onPause, onStop and onResume, so the upgrade manager's setCanShowDialog follows
     * the foreground state.
     */
    private void setActive(boolean active) {
        this.active = active;
        if (dialog != null) {
            dialog.setCanShowDialog(active);
        }
    }

    /**
     * Lets outside code set pendingAction, which decides whether results are parked or handled at
     * once.
     */
    public static boolean setSkipResult(
            VoiceShowFrameworkActivityGroup activity, boolean skipResult) {
        activity.pendingAction = skipResult;
        return skipResult;
    }

    /**
     * 返回 lstObj 首项 id 在当前列表中的位置，找不到时返回列表长度
     */
    private int indexOfTab(ScriptPage lstObj) {
        // Assumes lstObj has at least one item and tabList is set. equals is called on tabId, so
        // null ids in tabList simply fail to match.
        String tabId = lstObj.getScripts().get(0).id;
        int index = 0;
        int total = tabList.getScripts().size();
        for (; index < total; index++) {
            if (!tabId.equals(tabList.getScripts().get(index).id))
                continue;
            return index;
        }
        return index;
    }

    public static View getContentView(VoiceShowFrameworkActivityGroup muscle) {
        return muscle.contentView;
    }

    public static Timer getTimer(VoiceShowFrameworkActivityGroup activity) {
        return activity.timer;
    }

    /**
     * Acts only when isBackEnabled(). When the script button is already selected, tapping the
     * current sub-tab does nothing and any other sub-tab is recolored and opened. Coming from
     * another bottom button, the backgrounds are cleared and the tab is opened without recoloring.
     */
    private void selectTab(int tag) {
        if (isBackEnabled()) {
            if (selectedButton == tabButtons[0]) {
                if (currentTabView != tabViews[tag]) {
                    updateTabColors(tag);
                    openTab(listTabIds[tag], listTabClasses[tag]);
                }
            } else {
                resetTabBackgrounds(0);
                openTab(listTabIds[tag], listTabClasses[tag]);
                selectedButton = tabButtons[0];
            }
            // Recorded even when nothing changed, so the script button later restores this
            // sub-tab.
            currentTabView = tabViews[tag];
        }
    }

    public static final PlayerService getPlayerService() {
        return VoiceShowFrameworkActivityGroup.playerService;
    }

    /**
     * Defers the selection to onResume, and only when back navigation is enabled.
     */
    private void setPendingTab(int btn) {
        if (isBackEnabled()) {
            pendingTabView = tabViews[btn];
        }
    }

    public static void resumePending(
            VoiceShowFrameworkActivityGroup activityGroup) {
        activityGroup.dispatchPendingResult();
    }

    /**
     * Only the label at skipIdx gets the selected color and a visible indicator; any other index,
     * such as -1, leaves all three unselected.
     */
    private void updateTabColors(int skipIdx) {
        int selectColor = getResources().getColor(
                R.color.script_subtab_title_select);
        int unselectColor = getResources().getColor(
                R.color.script_subtab_title_normal);
        for (int i = 0; i < tabLabels.length; i++) {
            tabLabels[i].setTextColor(i == skipIdx ? selectColor : unselectColor);
            tabIndicators[i].setVisibility(i == skipIdx ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Clears the background and icon (resource 0) on all four buttons, then records sel as
     * selected; no highlight is set here.
     */
    private void resetTabBackgrounds(int sel) {
        for (int i = 0; i < tabButtons.length; i++) {
            tabButtons[i].setBackgroundResource(0);
            tabIcons[i].setImageResource(0);
        }
        selectedButton = tabButtons[sel];
    }

    /**
     * Blocks further flows and parks later activity results. Status 2 only shows the upgrade
     * dialog; any other status also attaches a VoiceShowUpgradeHandler to it.
     */
    private void beginLoginFlow(int status) {
        loginInProgress = true;
        pendingAction = true;
        if (status == 2) {
            createUpdateDialog();
        } else {
            UpgradeManager dialog = createUpdateDialog();
            dialog.setUpgradeHandler(new VoiceShowUpgradeHandler(this));
        }
    }

    /**
     * Bootstraps only when there is no account or its base URL is empty. ClientConfig loads first
     * because its folder sets the storage root and its proxy port sets Config.port. APN, the
     * session, the on-disk AppConfig and the connection controller follow.
     */
    private void initAccountConfig() {  
        AppConfig config = AccountSession.getInstance().getAccount();
        if (config == null || config.getBaseUrl() == null || "".equalsIgnoreCase(config.getBaseUrl())) { 
            ClientConfig client = ClientConfig.getInstance();
            client.load(this);
            StoragePaths.getInstance().setRootDir(
                    ClientConfig.getInstance().getFolder());
            ApnConfig apn = ApnConfig.getInstance();
            apn.load(this);
            AccountSession.getInstance().init(getApplicationContext());
            Config.port = client.getHttpProxyPort();
            try {
                config = AppConfig.loadConfig(this);
                AccountSession.getInstance().setAccount(config, false);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Logger.log("RingDiy", "加载本地配置失败");
            } catch (IOException e) {
                e.printStackTrace();
                Logger.log("RingDiy", "加载本地配置失败");
            }
            ConnectionController.getInstance(this).start();
        }
    }

    /**
     * Starting the service before binding keeps it running apart from the binding, which is why
     * unbindPlayer both unbinds and stops it.
     */
    private void bindPlayer() {
        if (!playerBound) {
            Intent playerIntent = new Intent(this, PlayerService.class);
            startService(playerIntent);
            playerBound = bindService(playerIntent, playerConnection,
                    Context.BIND_AUTO_CREATE);
        }
    }

    private void unbindPlayer() {
        if (playerBound) {
            unbindService(playerConnection);
            playerBound = false;
            Intent playerIntent = new Intent(this, PlayerService.class);
            stopService(playerIntent);
        }
    }

    /**
     * Hands the upload-log interval and the push-info flag to SMSHelperService. It then runs
     * PushInfoStartTask at once and every 500 ms on the new timer's thread. It must follow
     * initAccountConfig, which loads the ClientConfig read here.
     */
    private void startBackgroundTasks() {
        Bundle b = new Bundle();
        b.putInt("uploadlog_interval",
                ClientConfig.getInstance().getUploadLogInterval());
        b.putBoolean("issupport_pushinfo",
                ClientConfig.getInstance().isSupportPushInfo());
        SMSHelperService.launchService(this, b);
        timer = new Timer();
        timer.schedule(new PushInfoStartTask(this), 0, 500);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    private void initViews() {
        // flipper, which is not declared in this class, is assigned here; anything that touches
        // views must run after this method.
        setContentView(R.layout.voiceshow_framework);
        flipper = (ViewFlipper) findViewById(R.id.vs_flipper);
        contentView = findViewById(R.id.vs_subtab_bar);
        bottomBar = findViewById(R.id.vs_subtab_line);
        titleView = (TextView) findViewById(R.id.vs_title);
        topIcon = (ImageView) findViewById(R.id.vs_top_icon);
        tabIcon = (ImageView) findViewById(R.id.vs_tab_pic_new);
        int[] buttonIds = { R.id.vs_tab_script, R.id.vs_tab_pic, R.id.vs_tab_other, R.id.vs_tab_more };
        int[] iconIds = { R.id.vs_tab_script_icon, R.id.vs_tab_pic_icon, R.id.vs_tab_other_icon, R.id.vs_tab_more_icon };
        for (int i = 0; i < tabButtons.length; i++) {
            tabButtons[i] = findViewById(buttonIds[i]);
            tabButtons[i].setOnClickListener(this);
            tabIcons[i] = (ImageView) findViewById(iconIds[i]);
        }
        // Each row lists one sub-tab's container, indicator, image and label ids, in tabViews
        // order.
        int[][] subIds = {
                { R.id.vs_subtab_newest, R.id.vs_subtab_newest_indicator, R.id.vs_subtab_newest_img, R.id.vs_subtab_newest_label },
                { R.id.vs_subtab_hot, R.id.vs_subtab_hot_indicator, R.id.vs_subtab_hot_img, R.id.vs_subtab_hot_label },
                { R.id.vs_subtab_collect, R.id.vs_subtab_collect_indicator, R.id.vs_subtab_collect_img, R.id.vs_subtab_collect_label } };
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i] = findViewById(subIds[i][0]);
            tabViews[i].setOnClickListener(this);
            tabIndicators[i] = findViewById(subIds[i][1]);
            tabImages[i] = (ImageView) findViewById(subIds[i][2]);
            tabLabels[i] = (TextView) findViewById(subIds[i][3]);
        }
        // Matches the newest-list child that onCreate pushes.
        selectedButton = tabButtons[0];
        currentTabView = tabViews[0];
    }

    /**
     * A parked result wins: it is cleared before delivery so it goes out once. It then goes
     * straight to the parent's onActivityResult, skipping this class's parking and jump_command
     * handling. The auth callback completes only when nothing was parked.
     */
    private void dispatchPendingResult() {
        if (pendingIntent != null) {
            Intent waiting = pendingIntent;
            pendingIntent = null;
            super.onActivityResult(pendingRequestCode, pendingResultCode,
                    waiting);
        } else if (pendingCallback != null) {
            pendingCallback.complete();
        }
    }

    /**
     * Assumes an account is set. The new manager replaces the dialog field so setActive reaches
     * it, and it gets the current foreground state before onUpgradeInfo runs.
     */
    private UpgradeManager createUpdateDialog() {
        AppConfig config = AccountSession.getInstance().getAccount();
        UpdateCheckResponse rstObj = new UpdateCheckResponse();
        rstObj.setDownUrl(config.getDownloadUrl());
        rstObj.setNeedUpdate(config.getNeedUpdate());
        rstObj.setUpdateInfo(config.getUpdateInfo());
        rstObj.setUpdateVersion(config.getUpdateVersion());
        dialog = new UpgradeManager(this, this.getString(R.string.apk_name),
                config.getUpdateVersion());
        dialog.setCanShowDialog(active);
        dialog.onUpgradeInfo(rstObj, true);
        return dialog;
    }

    /**
     * The null check makes repeat calls no-ops. From API 33 an export flag can be passed, and
     * RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
     */
    private void registerLoginReceiver() {
        if (loginReceiver == null) {
            loginReceiver = new VoiceShowLoginReceiver(this);
            IntentFilter smsFilter = new IntentFilter();
            smsFilter.addAction("com.iflytek.ringdiyclient.login.success");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(loginReceiver, smsFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(loginReceiver, smsFilter);
            }
        }
    }

    /**
     * Clearing the field allows a later registration and keeps a second call from unregistering
     * twice, which would throw.
     */
    private void unregisterLoginReceiver() {
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
    }

    private void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangedReceiver();
            IntentFilter f = new IntentFilter();
            f.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
            // Listens for ConnectivityManager.CONNECTIVITY_ACTION; the null check makes repeat
            // calls no-ops.
            registerReceiver(networkReceiver, f);
        }
    }

    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    @Override
    public void exitApp() {
        // Offers OK, Cancel and Hide, each with its own listener; the message is ask_exit_tip
        // formatted with the app name.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String strTitle = getString(R.string.app_name);
        strTitle = String.format(getString(R.string.ask_exit_tip), strTitle);
        builder.setIcon(R.drawable.icon).setTitle(getAppName())
                .setMessage(strTitle);
        builder.setPositiveButton(R.string.ok, new FinishOnClickListener(this));
        builder.setNegativeButton(R.string.cancel, new NoOpClickListener(this));
        builder.setNeutralButton(R.string.hide, new HideOnClickListener(this));
        builder.create().show();
    }

    // 账号校验
    public void openLogin(int code) {
        // Both login intents carry the same request code, and DownloadDialogHelper.begin receives
        // both along with the code.
        Intent clientIntent = new Intent(this, ClientLoginActivity.class);
        clientIntent.putExtra("tag_request_code", code);
        Intent mobileIntent = new Intent(this, MOLoginActivity.class);
        mobileIntent.putExtra("tag_request_code", code);
        DownloadDialogHelper helper = new DownloadDialogHelper();
        helper.begin(this, clientIntent, mobileIntent, code);
    }

    /**
     * Cancelable by default. It delegates through the four-argument overload, which passes timeout
     * 0.
     */
    public void showProgressDialog(int taskId,
            DialogInterface.OnCancelListener cancelListener, DialogTimeoutListener timerListener) {
        showProgressDialog(taskId, true, cancelListener, timerListener);
    }

    /**
     * Replaces progressDialog without dismissing an earlier one. The tag identifies the task, and
     * touches outside never cancel the dialog.
     */
    public void showProgressDialog(int taskId, boolean cancelable, int timeout,
            DialogInterface.OnCancelListener cancelListener, DialogTimeoutListener timerListener) {
        progressDialog = new TimeoutProgressDialog(VoiceShowFrameworkActivityGroup.this);
        progressDialog.setTag(taskId);
        progressDialog.setCancelable(cancelable);
        progressDialog.setOnCancelListener(cancelListener);
        progressDialog.setTimeoutListener(timerListener);
        progressDialog.setTimeout(timeout);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void showProgressDialog(int taskId, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener, DialogTimeoutListener l) {
        showProgressDialog(taskId, cancelable, 0, cancelListener, l);
    }

    /**
     * Returns false and drops the callback while a flow runs. Otherwise it keeps the callback for
     * dispatchPendingResult and starts the flow with the error number as status, so 2 gets the
     * dialog without a handler.
     */
    @Override
    public boolean handleAuth(int authErrNo, ConfigUpdateHandler callback) {
        boolean rstBool = true;
        if (loginInProgress) {
            rstBool = false;
        } else {
            this.pendingCallback = callback;

            beginLoginFlow(authErrNo);
        }
        return rstBool;
    }

    /**
     * States 0–2 and 4–6 show the sub-tab bar with label state mod 4 highlighted, and show the top
     * icon only for 0–2; 3 and 7 hide the bar and show the title. Example: state 5 highlights
     * label 1 and hides the icon. A repeated or unknown state changes nothing.
     */
    public void showTab(int state) {
        if (state == currentState) {
            return;
        }
        switch (state) {
        case 0:
        case 4:
            contentView.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            updateTabColors(0);
            titleView.setVisibility(View.GONE);
            topIcon.setVisibility((state == 0) ? View.VISIBLE
                    : View.GONE);
            break;
        case 1:
        case 5:
            contentView.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            updateTabColors(1);
            titleView.setVisibility(View.GONE);
            topIcon.setVisibility((state == 1) ? View.VISIBLE
                    : View.GONE);
            break;
        case 2:
        case 6:
            contentView.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            updateTabColors(2);
            titleView.setVisibility(View.GONE);
            topIcon.setVisibility(View.VISIBLE);
            topIcon.setVisibility((state == 2) ? View.VISIBLE
                    : View.GONE);
            break;
        case 3:
            contentView.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            topIcon.setVisibility(View.GONE);
            break;
        case 7:
            contentView.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            topIcon.setVisibility(View.GONE);
            break;
        default:
            // Returns before currentState is updated, so an unknown state never blocks a later
            // valid one.
            return;
        }
        currentState = state;
    }

    public void setTabTitle(String tabTitle) {
        titleView.setText(tabTitle);
    }

    public boolean isLoaded() {
        return loginDone;
    }

    public String getAppName() {
        return getString(R.string.app_name);
    }

    public void showNewestTab() {
        selectTab(0);
    }

    public void showCollectTab() {
        selectTab(2);
    }

    public void markCollectTab() {
        setPendingTab(2);
    }

    public void loginFromMenu() {
        openLogin(1);
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Sends at most one list query (order "0", channel 0) per onCreate. dataLoading is reset only
     * there, and cancelRequest also sets it, so a cancelled load is not resent. Message 0 goes to
     * the handler 30 seconds later.
     */
    public void requestData() {
        if (!dataLoading) {
            dataLoading = true;
            String order = "0";
            int channelId = 0;
            ImageQueryRequest r = ImageQueryRequest.createList(order, null,
                    channelId, null);
            request = RequestSender.sendRequest(r, dataCallback,
                    r.getBaseUrl(), this);
            handler.sendEmptyMessageDelayed(0, 30000L);
        }
    }

    /**
     * Sets dataLoading even when nothing is in flight, so requestData does nothing afterwards.
     */
    public void cancelRequest() {
        dataLoading = true;
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    /**
     * Parks the result when no flow runs but the session reports a status, or while pendingAction
     * is set; dispatchPendingResult delivers it later. Otherwise request 100 with RESULT_OK reads
     * "jump_command". Value 0 shows the newest tab and still reaches the parent; 1 shows collect
     * and 2 defers collect to onResume, and both are consumed. Anything else goes to the parent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!loginInProgress && AccountSession.getInstance().hasStatus()) {
            pendingRequestCode = requestCode;
            pendingResultCode = resultCode;
            pendingIntent = data;
        } else if (pendingAction) {
            pendingRequestCode = requestCode;
            pendingResultCode = resultCode;
            pendingIntent = data;
        } else {
            if (100 == requestCode && resultCode == Activity.RESULT_OK) {
                int tab = data.getIntExtra("jump_command", -1);
                if (tab == 0) {
                    showNewestTab();
                } else if (tab == 1) {
                    showCollectTab();
                    return;
                } else if (tab == 2) {
                    markCollectTab();
                    return;
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A sub-tab view selects its own index, and the script button reopens the remembered sub-tab.
     * The more button, only with back enabled, clears the highlights and opens MoreTabActivity.
     * The pic and other buttons have no action here.
     */
    @Override
    public void onClick(View src) {
        for (int i = 0; i < tabViews.length; i++) {
            if (src == tabViews[i]) {
                selectTab(i);
                return;
            }
        }
        if (src == tabButtons[0]) {
            selectTab(java.util.Arrays.asList(tabViews).indexOf(currentTabView));
        } else if (src == tabButtons[3] && isBackEnabled()) {
            resetTabBackgrounds(3);
            openTab("tabid_more", MoreTabActivity.class);
        }
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      
        dataLoading = false;
        // Configuration must load before startBackgroundTasks reads ClientConfig.
        initAccountConfig();
        Logger.log("WANGXIAOHU", "进入首页");
        // Copies the splash dialog state, so handleAuth rejects a flow while that dialog is up.
        loginInProgress = SplashActivity.dialogShowing;
        initViews();
        bindPlayer();
        startBackgroundTasks();
       
        ShareManager.initShareConfig(this);   
        Intent intent = new Intent();
        intent.setClass(this, ScriptRecentTabActivity.class);
        // Pushes the newest list directly, matching the currentTabView set in initViews.
        pushActivity(listTabIds[0], intent, -1, -1);
      
        
        // Makes this the session's AuthHandler, the way into handleAuth.
        AccountSession.getInstance().setAuthCallback(this);
        VerificationCodeMonitor.getInstance().register(this);
        ListenerRegistrar.getInstance().register(this);

        ScriptCache.getInstance(this).register(this);
        ToastHelper.initScreenMetrics(this);
        // Needs contentView, so it must run after initViews.
        layoutObserver = contentView.getViewTreeObserver();
        layoutObserver
                .addOnGlobalLayoutListener(new ToastOffsetLayoutListener(this));
        registerLoginReceiver();// 登录后更新状态
        registerNetworkReceiver();

    }

    @Override
    protected void onDestroy() {
        // Unregisters the receivers and resets the caches and singletons. It then stops and
        // unbinds the player, cancels the timer, stops the connection controller and download
        // service, and finally kills this process.
        super.onDestroy();
        Logger.log("WANGXIAOHU", "已经退出了客户端");
        unregisterLoginReceiver();
        unregisterNetworkReceiver();
        ScriptCache.getInstance(this).unregister(this);
        ScriptCache.getInstance(this).release();
        AnchorListDialogHelper.releaseAdapters();
        AnchorListManager.getInstance(this).release(this);
        ListenerRegistrar.getInstance().unregister(this);
        ListenerRegistrar.getInstance().release();
        ObjectFileCache.getInstance().reset();
        SettingsManager.getInstance(this).reset();
        TextResultCache.getInstance().reset();
        RingListCache.getInstance(this).releaseInstance();
        ApnConfig.getInstance().reset();
        ClientConfig.getInstance().reset();
        StoragePaths.getInstance().clearInstance();
        SyncManager.getInstance(this).cancelSync();
        SyncManager.getInstance(this).removeListener(this);
        SyncManager.getInstance(this).reset();
        VerificationCodeMonitor.getInstance().release();
        OptionStore.getInstance(this).reset();
        if (playerService != null) {
            playerService.stop();
        }
        unbindPlayer();
        stopTimer();
        ConnectionController.getInstance(this).stop();
        ConnectionController.release();
        Intent intent = new Intent(this, DownloadService.class);
        stopService(intent);
        VoiceSkinHolder.config = null;
        ResourceManager.getInstance().reset();
        BaseScriptListActivity.recycleBitmaps();
        // Killing the process discards every static field, including playerService.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.gc();
    }

    @Override
    protected void onPause() {
        // Marks the screen inactive before the parent pauses, then calls setAuthorized(false) on
        // the session.
        setActive(false);
        super.onPause();
        AccountSession.getInstance().setAuthorized(false);
    }

    @Override
    protected void onResume() {
        setActive(true);
        super.onResume();
        AccountSession.getInstance().setAuthorized(true);
        // Applies a sub-tab deferred by setPendingTab, clearing it first so it applies once.
        if (pendingTabView != null) {
            int pendingIdx = java.util.Arrays.asList(tabViews).indexOf(pendingTabView);
            pendingTabView = null;
            selectTab(pendingIdx);
        }

        // Starts the flow from the session status only when no flow is running, a status exists
        // and the splash dialog is not showing.
        if (loginInProgress || !AccountSession.getInstance().hasStatus()) {
            return;
        }
        if (SplashActivity.dialogShowing) {
            return;
        }
        int stateId = AccountSession.getInstance().getStatus();
        beginLoginFlow(stateId);
    }

    @Override
    protected void onStop() {
        setActive(false);
        super.onStop();
    }

}
