/*
 * Runs a tab page that lists scripts and lets the user play each one's audio through the shared
 * PlayerService, set it as a ring or color ring, share it, mark it as a favorite, record an opt
 * entry for it, and load its pictures. Subclasses supply initViews, initData and onRefresh.
 * onCreate calls initViews and then initData before registering the player receiver and the
 * SyncManager listener, and onDestroy undoes both registrations. playingPosition, currentPlayable,
 * tempPath and finalPath are shared with ScriptPlayerEventReceiver, which reacts to player
 * broadcasts and moves a finished stream from its temp file to its final file. pendingAction,
 * pendingTarget and pendingItem carry the requested action across the login flow, and
 * logActivityResult consumes them once.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iflytek.control.DropDownToRefreshListView;
import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;
import com.iflytek.tabframework.TabContentActivity;
import com.iflytek.ui.bussness.AnchorListDialogHelper;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;
import com.iflytek.util.imagefetcher.InputStreamProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import unnamed.ScriptBaseAdapter;
import unnamed.ScriptItemActionListener;
import unnamed.OnRefreshListener;
import unnamed.ServiceLocator;
import unnamed.SetRingBusiness;
import unnamed.OnErrorMessageListener;
import unnamed.SetRingListener;
import unnamed.OpenRingBusiness;
import unnamed.ScriptEventListener;
import unnamed.ScriptCache;
import unnamed.ListXmlParser;
import unnamed.DownloadController;
import unnamed.StoragePaths;
import unnamed.ConfigUpdateHandler;
import unnamed.DownloadDialogHelper;
import unnamed.SyncManager;
import unnamed.CacheSource;
import unnamed.OptionStore;
import unnamed.OptEntry;
import unnamed.Logger;
import unnamed.SdCardUtils;
import unnamed.DateUtil;
import unnamed.ListSelectDialog;
import unnamed.ImageLoader;
import unnamed.ImageLoaderListener;
import unnamed.HttpRequest;
import unnamed.ApiResult;
import unnamed.RequestSender;
import unnamed.HttpRequestListener;
import unnamed.DiyRingByTtsUrlRequest;
import unnamed.BaseUserInfo;
import unnamed.AppConfig;
import unnamed.Anchor;
import unnamed.ScriptRequest;
import unnamed.ScriptDetail;
import unnamed.ItemInfo;
import unnamed.LoadMoreScrollListener;
import unnamed.SetColorRingV2Request;
import unnamed.SetRingRingByIdV2Request;
import unnamed.LoadMoreResultCallback;
import unnamed.PlayerState;
import unnamed.MediaSource;
import unnamed.LocalFileSource;
import unnamed.UrlSource;
import unnamed.ScriptTtsTask;
import unnamed.AccountSession;
import unnamed.ScriptListHttpCallback;
import unnamed.ScriptListErrorToastTask;
import unnamed.ScriptListRegisterTask;
import unnamed.ScriptListMessageTask;
import unnamed.ScriptListModeTask;
import unnamed.ScriptListToastTask;
import unnamed.ScriptListSaveTask;
import unnamed.ScriptListRefreshTask;
import unnamed.ScriptShareHttpCallback;
import unnamed.ScriptListStreamProvider;
import unnamed.RefreshHandler;
import unnamed.HideViewRunnable;
import unnamed.ListUpdateListener;
import unnamed.ScriptListItemActionListener;
import unnamed.ScriptAudioUrlExtractor;
import unnamed.RingtoneSetListener;
import unnamed.TimeoutProgressDialog;

public abstract class BaseScriptListActivity extends TabContentActivity
        implements ScriptItemActionListener, OnRefreshListener, OnErrorMessageListener,
        SetRingListener, ScriptEventListener, DialogInterface.OnCancelListener, CacheSource, ImageLoaderListener,
        LoadMoreResultCallback {
    /**
     * Static, so every instance shares these bitmaps. reloadImages hands them to clips as
     * pictures, and recycleBitmaps frees them and sets them back to null.
     */
    public static Bitmap cachedIconBitmap = null;
    public static Bitmap cachedDefaultBitmap = null;

    private LinearLayout footerView;

    protected ScriptPlayerEventReceiver playerEventReceiver;

    private AnchorListDialogHelper anchorDialogHelper;

    private DownloadController loginDialogHelper;
    private String lastUpdateText;

    /**
     * Handles of the requests in flight, kept so that onCancel can cancel them when the progress
     * dialog is cancelled.
     */
    private HttpRequest listRequest, detailRequest;
    private HttpRequestListener listCallback = new ScriptListHttpCallback(this),
            detailCallback = new ScriptShareHttpCallback(this);

    private InputStreamProvider inputStreamProvider = new ScriptListStreamProvider(this);

    /**
     * saved target
     */
    public int pendingAction = -1, pendingTarget = -1;
    /**
     * The item the pending action applies to. onCommentClicked and onMoreClicked also set it
     * without setting pendingAction.
     */
    public ScriptDetail pendingItem = null;

    /**
     * Load-more scroll helper that reports back through onResult, which forwards to onAutoRefresh.
     */
    protected LoadMoreScrollListener helper = new LoadMoreScrollListener(this);

    /** media source of the current playback */
    MediaSource currentPlayable = null;

    /**
     * tempPath is the file a streamed download writes into, and finalPath is where the receiver
     * moves it after streamdata_end. Both stay null while a cached local file plays.
     */
    String tempPath, finalPath;
    /**
     * -1 means no row is playing. The value goes straight to adapter.startAnimationAt.
     */
    protected int playingPosition = -1;
    /**
     * At most one dialog is tracked at a time. showProgress replaces it only when it is absent or
     * no longer showing.
     */
    private TimeoutProgressDialog progressDialog = null;

    public List<ScriptDetail> itemList = new ArrayList<ScriptDetail>();
    protected OptionStore downloadManager = null;

    private ScriptCache favoriteManager = null;

    public ScriptBaseAdapter adapter = null;
    public DropDownToRefreshListView listView;
    protected ImageLoader imageLoader = null;
    protected ImageFetcher imageFetcher = null;
    private ArrayList contextItems = null;
    public boolean loading = false;

    public Handler handler = new RefreshHandler(this);

    /**
     * Builds the icon fetcher with a disk cache under the "icon/" subfolder and an HTTP cache size
     * of zero, and takes its streams from inputStreamProvider. onCreate runs this before
     * initViews, so subclasses can already use imageFetcher there.
     */
    private void initImageFetcher() {
        imageFetcher = new ImageFetcher(getRootContext(), 48);
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getRootContext(), "icon/");
        imageFetcher.setInputStreamProvider(inputStreamProvider);
        imageFetcher.setHttpCacheSize(0);
        imageFetcher.addImageCache(cacheParams);
    }

    /**
     * Clears pendingTarget so that logActivityResult takes its target -1 branch, which checks
     * isRingAvailable and shows no error toast. Both login intents carry request code 1 and are
     * handed to DownloadDialogHelper together.
     */
    private void startLogin() {
        pendingTarget = -1;
        Intent ci = new Intent(getRootContext(), ClientLoginActivity.class);
        ci.putExtra("tag_request_code", 1);

        Intent mi = new Intent(getRootContext(), MOLoginActivity.class);
        mi.putExtra("tag_request_code", 1);
        new DownloadDialogHelper().begin((Activity) getRootContext(), ci, mi, 1);
    }

    /**
     * Sets up a DownloadController that writes into the ring directory and reports completion to a
     * RingtoneSetListener. It is reached only through runInitLoginHelper.
     */
    private void initLoginHelper() {
        loginDialogHelper = new DownloadController(this, StoragePaths.getInstance().getRingDir());
        loginDialogHelper.setCompleteListener(new RingtoneSetListener(this));
    }

    private void initHook() {
    }

    /**
     * The null check means repeated calls register only once. The filter lists exactly the actions
     * that ScriptPlayerEventReceiver handles.
     */
    private void registerPlayerReceiver() {
        if (playerEventReceiver == null) {
            playerEventReceiver = new ScriptPlayerEventReceiver(this);

            IntentFilter filter = new IntentFilter();

            filter.addAction("com.iflytek.ringdiy.requesturl.start");
            filter.addAction("com.iflytek.ringdiy.requesturl.end");
            filter.addAction("com.iflytek.ringdiy.playstatechanged");
            filter.addAction("com.iflytek.ringdiy.playbackcomplete");
            filter.addAction("com.iflytek.ringdiy.playbackprepare");
            filter.addAction("com.iflytek.ringdiy.playbackerror");
            filter.addAction("com.iflytek.ringdiy.volchenged");
            filter.addAction("com.iflytek.ringdiy.buffering");
            filter.addAction("com.iflytek.ringdiy.streamdata_end");
            registerReceiver(playerEventReceiver, filter);
        }
    }

    /**
     * The field is set to null after unregistering, so a second call does nothing instead of
     * unregistering the receiver twice.
     */
    private void unregisterPlayerReceiver() {
        if (playerEventReceiver != null) {
            unregisterReceiver(playerEventReceiver);
            playerEventReceiver = null;
        }
    }

    public static void recycleBitmaps() {
        if (null != cachedIconBitmap) {
            cachedIconBitmap.recycle();
            cachedIconBitmap = null;
        }

        if (null != cachedDefaultBitmap) {
            cachedDefaultBitmap.recycle();
            cachedDefaultBitmap = null;
        }
    }

    protected abstract void initViews();

    protected abstract void initData();

    /**
     * Subclasses return a SharedPreferences file name here. With the default null, loadLastUpdate
     * and saveLastUpdate do nothing.
     */
    protected String getPrefsName() {
        return null;
    }

    /**
     * The flag only turns the pull-down header on or off. Called before the list view exists, it
     * only writes a log entry.
     */
    public void setRefreshing(boolean isRefreshing) {
        if (listView != null) {
            listView.setHeaderEnabled(isRefreshing);
        } else {
            Logger.log("BaseScriptListActivity", "列表尚未创建");
        }
    }

    /**
     * These static accessors give the package's helper tasks and listeners, which are built with
     * this activity, access to its private members.
     */
    public static void shareScript(BaseScriptListActivity base, ScriptDetail script, String audioUrl) {
        base.shareScriptItem(script, audioUrl);
    }

    public static LinearLayout getFooterView(BaseScriptListActivity base) {
        return base.footerView;
    }

    public static ArrayList getContextItems(BaseScriptListActivity base) {
        return base.contextItems;
    }

    public static void runInitHook(BaseScriptListActivity base) {
        base.initHook();
    }

    public static DownloadController getLoginHelper(BaseScriptListActivity base) {
        return base.loginDialogHelper;
    }

    public static void runInitLoginHelper(BaseScriptListActivity base) {
        base.initLoginHelper();
    }

    /**
     * Both ids are required; if either is null, no request is made. The request is not cacheable,
     * its response goes to detailCallback, and its handle is kept in detailRequest so that
     * onCancel can cancel it.
     */
    private void startDetailRequest(String anchorId, String id) {
        if (anchorId == null || id == null) {
            return;
        }

        DiyRingByTtsUrlRequest request = new DiyRingByTtsUrlRequest();
        request.setCacheable(false);

        request.setAnchorId(anchorId);
        request.setId(id);
        detailRequest = RequestSender.sendRequest(request, detailCallback, request.getBaseUrl(),
                this);
        showProgress();
    }

    /**
     * Redraws the playing animation at the current playingPosition and drops the progress dialog.
     * refreshAdapter below does the same thing.
     */
    public void refreshAfterStop() {
        if (adapter != null) {
            adapter.startAnimationAt(playingPosition);
        }
        hideProgress();

    }

    /**
     * Same as refreshAfterStop, except that playingPosition is cleared to -1 first, so no row
     * animates.
     */
    public void resetPlaying() {
        playingPosition = -1;
        if (adapter != null) {
            adapter.startAnimationAt(playingPosition);
        }
        hideProgress();
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.startAnimationAt(playingPosition);
        }
        hideProgress();
    }

    /**
     * Acts as a toggle. Tapping row 3 while row 3's own source is in PREPARE or PLAYING stops it.
     * Tapping row 3 while row 5 plays moves playingPosition to 3 and starts row 3, either from its
     * cached file or as a stream.
     */
    private void onScriptStateChanged(ScriptDetail script, int position) {
        String localPath = null;
        int oldPosition = playingPosition;

        PlayerService ps = VoiceShowFrameworkActivityGroup.getPlayerService();

        if (null != ps) {
            PlayerState playerState = ps.getState();
            MediaSource item = ps.getCurrentItem();
            // This is an identity check: the service's current item must be the exact object this
            // activity created, and the tap must be on the same row.
            boolean playing = (item != null && currentPlayable == item && position == oldPosition);
            if (playing && (playerState == PlayerState.PREPARE || playerState == PlayerState.PLAYING)) {
                ps.stop();
            } else {
                playingPosition = position;
                tempPath = null;
                finalPath = null;
                localPath = buildFilePath(script, false);
                // A download is needed when no path could be built or when the .mp3 file does not
                // exist yet.
                boolean needDownload = (null == localPath ? true : !new File(localPath).exists());
                if (needDownload) {
                    // Any leftover temp file is deleted so the new stream starts from an empty
                    // file. Once the stream ends, the receiver renames it to finalPath.
                    tempPath = buildFilePath(script, true);
                    finalPath = localPath;
                    if (tempPath != null) {
                        File tmpFile = new File(tempPath);
                        if (tmpFile.exists()) {
                            tmpFile.delete();
                        }
                    }
                    // createPlayable returns null for a script that has no speak anchor, no audio
                    // URL and no anchor. In that case nothing plays, but playingPosition has
                    // already moved.
                    currentPlayable = createPlayable(script, tempPath);
                    if (currentPlayable != null) {
                        ps.play(currentPlayable);
                        // The progress dialog is shown only for streamed sources. refreshAdapter
                        // clears it when the receiver sees prepare or playing for this source.
                        showProgress();
                    }
                } else {
                    // A cached file plays directly with no progress dialog. tempPath and finalPath
                    // stay null, so streamdata_end leaves the files alone.
                    currentPlayable = new LocalFileSource(localPath);
                    ps.play(currentPlayable);
                }
            }
        }
    }

    /**
     * The cache key is the remark, then the script id, then the speak-anchor id (empty when there
     * is none), with ".mp3" or ".mp3.tmp" as the extension. For example, remark "a", id "12" and
     * anchor "7" give key "a127". Java string concatenation writes a null remark as the text
     * "null".
     */
    protected String buildFilePath(ScriptDetail script, boolean temp) {
        String rtn = null;

        if (script != null) {
            String anchor = "";
            if (script.hasSpeakAnchor()) {
                anchor = script.speakAnchor.id;
            }
            if (temp) {
                rtn = StoragePaths.getInstance().getAudioCachePath(
                        script.getRemark() + script.getScriptId() + anchor, ".mp3.tmp");
            } else {
                rtn = StoragePaths.getInstance().getAudioCachePath(
                        script.getRemark() + script.getScriptId() + anchor, ".mp3");
            }
        }
        return rtn;
    }

    /**
     * Sources are tried in this order: a TTS task for the speak anchor, then a URL stream whose
     * title carries the local path, then a TTS task for the plain anchor; otherwise the result is
     * null. onCommentClicked uses the same order.
     */
    protected MediaSource createPlayable(ScriptDetail script, String localPath) {
        MediaSource rtn = null;

        if (script != null) {
            if (script.hasSpeakAnchor()) {
                rtn = new ScriptTtsTask(script.speakAnchor.id, script.getId(), localPath);
            } else if (script.getAudioUrl() != null) {
                UrlSource source = new UrlSource(script.getAudioUrl(), this);
                source.setTitle(localPath);
                rtn = source;
            } else if (script.hasAnchor()) {
                rtn = new ScriptTtsTask(script.getAnchor().id, script.getId(), localPath);
            }
        }

        return rtn;
    }

    /**
     * Requests the works of the given caller. The response goes to listCallback, and the handle is
     * kept in listRequest so that onCancel can cancel it.
     */
    private void startListRequest(String caller, String nickName) {
        ScriptRequest request = ScriptRequest.newWorkQueryRequestByCaller(caller, nickName, 2);

        ConfigUpdateHandler configUpdate = new ConfigUpdateHandler(null);
        listRequest = configUpdate.start(request, listCallback, request.getBaseUrl(),
                getRootContext());
        showProgress();
    }

    /**
     * Shares a copy of the script, so replacing the audio URL does not change the list item.
     * Playback stops after the share page is launched.
     */
    private void shareScriptItem(ScriptDetail script, String audioUrl) {
        if (null != script) {
            Intent intent = new Intent(this, ShareListActivity.class);
            ScriptDetail copy = new ScriptDetail(script);
            if (audioUrl != null) {
                copy.setAudioUrl(audioUrl);
            }
            Bundle data = new Bundle();
            data.putString("share_content_type", "script");
            data.putSerializable("key_share_script", copy);
            intent.putExtras(data);
            getRootContext().startActivity(intent);
            stopPlayback();
        }
    }

    /**
     * Records pendingAction 1 with the item before checking the account. If ring use is disabled,
     * login runs first and logActivityResult later calls sendToRing.
     */
    @Override
    public void onEditClicked(int position) {
        if (!SdCardUtils.checkStorageAvailable(this)) {
            return;
        }
        if (position < 0 || position >= itemList.size()) {
            return;
        }
        ScriptDetail chat = itemList.get(position);
        pendingAction = 1;
        pendingItem = chat;

        AccountSession session = AccountSession.getInstance();
        AppConfig user = session.getAccount();

        if (user.isRingDisabled()) {
            startLogin();
        } else {
            sendToRing(chat);
        }
    }

    /**
     * When the remark is blank, the ring name is a fixed prefix followed by the current time in
     * milliseconds. A speak anchor is sent as an anchor id; otherwise the audio URL is sent. This
     * activity is both the listener and the error listener.
     */
    public void sendToRing(ScriptDetail script) {
        SetRingBusiness openRing = ServiceLocator.getInstance().getSetRingBusiness();
        openRing.setListener(this);
        openRing.setErrorListener(this);

        AccountSession session = AccountSession.getInstance();
        AppConfig user = session.getAccount();

        SetRingRingByIdV2Request req = new SetRingRingByIdV2Request();
        req.setId(script.getId());
        String title = script.getRemark();

        if (title == null || "".equalsIgnoreCase(title.trim())) {
            title = "我的手机铃音" + System.currentTimeMillis();
        }
        req.setName(title);
        if (script.hasSpeakAnchor()) {
            req.setAnchorId(script.getSpeakAnchor().id);
        } else {
            req.setAudioUrl(script.getAudioUrl());
        }
        req.setTag(user.getCaller());
        req.setUncheck(script.isKindOne() || script.isKindOneChecked());
        req.setPresetFlag(script.getKind());

        openRing.setParser(new ScriptAudioUrlExtractor(this));
        openRing.execute(this, req);
    }

    @Override
    public void onLoginRequired() {
    }

    /**
     * Builds the request the same way as sendToRing, but as a SetColorRingV2Request started
     * through OpenRingBusiness, and it sets no error listener.
     */
    public void shareScriptOnline(ScriptDetail script) {
        OpenRingBusiness openRing = ServiceLocator.getInstance().getOpenRingBusiness(null);
        openRing.setListener(this);

        AccountSession session = AccountSession.getInstance();
        AppConfig user = session.getAccount();
        SetColorRingV2Request request = new SetColorRingV2Request();
        request.setTag(user.getCaller());

        request.setId(script.getId());
        request.setUncheck(script.isKindOne() || script.isKindOneChecked());

        if (script.hasSpeakAnchor()) {
            request.setAnchorId(script.getSpeakAnchor().id);
        } else {
            request.setAudioUrl(script.getAudioUrl());
        }
        String name = script.getRemark();
        if (name == null || "".equalsIgnoreCase(name.trim())) {
            name = "我的彩铃" + System.currentTimeMillis();
        }
        request.setName(name);

        request.setPresetFlag(script.getKind());

        openRing.start(this, request);
    }

    /**
     * Records pendingAction 2, so that after login logActivityResult calls shareScriptOnline for
     * the stored item.
     */
    @Override
    public void onDeleteClicked(int position) {
        if (position < 0 || position >= itemList.size()) {
            return;
        }
        ScriptDetail chat = itemList.get(position);
        pendingAction = 2;
        pendingItem = chat;

        AccountSession session = AccountSession.getInstance();
        AppConfig user = session.getAccount();

        if (user.isRingDisabled()) {
            startLogin();
        } else {
            shareScriptOnline(chat);
        }
    }

    /**
     * An item with a speak anchor or a plain anchor first goes through startDetailRequest, whose
     * response reaches detailCallback. An item that already has an audio URL is shared directly.
     */
    @Override
    public void onCommentClicked(int position) {
        if (null != itemList && (position >= 0 && position < itemList.size())) {
            ScriptDetail script = itemList.get(position);
            if (null != script) {
                pendingItem = script;
                if (script.hasSpeakAnchor()) {
                    startDetailRequest(script.getSpeakAnchor().id, script.getId());
                } else if (script.getAudioUrl() != null) {
                    shareScriptItem(script, null);
                } else if (script.hasAnchor()) {
                    startDetailRequest(script.getAnchor().id, script.getId());
                }
            }
        }
    }

    /**
     * The footer is the load-more progress bar that onCreate inflated and hid. Nothing is added
     * until both the footer and the list exist.
     */
    public void addFooter() {
        if (footerView != null && listView != null) {
            listView.addFooterView(footerView);
        }
    }

    public void showFooter() {
        if (footerView != null) {
            footerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A stored opt of 0 records an OptEntry with value 1 through SyncManager, saves the store and
     * animates the row. An opt of 2 and any other value each show their own toast. For example, a
     * stored 1 shows the second toast and changes nothing.
     */
    @Override
    public void onEvalClicked(int position) {
        if (position >= 0 && position < itemList.size()) {
            String id = itemList.get(position).getId();
            int opt = downloadManager.getOpt(id);
            if (opt == 0) {
                OptEntry entry = new OptEntry(id, 1);
                SyncManager.getInstance(getRootContext()).addItem(entry);
                downloadManager.save(this);
                adapter.startAnimationAt(position);
                adapter.notifyDataSetChanged();
            } else if (opt == 2) {
                Toast.makeText(this, R.string.you_have_down_cannot_up, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, R.string.you_have_up_cannot_up_again, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Toggles membership in favoriteManager through SyncManager. A failed save is logged and
     * reported with a toast, while the adapter already shows the new state.
     */
    @Override
    public void onShareClicked(int position) {
        if (position < 0 || position >= itemList.size()) {
            return;
        }
        ScriptDetail script = itemList.get(position);


        if (!favoriteManager.containsScript(script)) {
            ScriptDetail newDetail = new ScriptDetail(script);
            SyncManager.getInstance(getRootContext()).addEntry(newDetail);
        } else {
            SyncManager.getInstance(getRootContext()).removeEntry(script);
        }
        adapter.notifyDataSetChanged();
        // All three exception types are handled the same way.
        try {
            favoriteManager.saveAll(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Toast.makeText(getRootContext(), "收藏保存失败", Toast.LENGTH_SHORT).show();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Toast.makeText(getRootContext(), "收藏保存失败", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getRootContext(), "收藏保存失败", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onPlayClicked(int position) {
        if (position < 0 || position >= itemList.size()) {
            return;
        }
        ScriptDetail script = itemList.get(position);
        if (null != script) {
            onScriptStateChanged(script, position);
        }
    }

    /**
     * Leaving the tab stops any playback this activity started.
     */
    @Override
    public void onTabDeactivated() {
        stopPlayback();
    }

    /**
     * Acts only when this activity has started a source. currentPlayable is not cleared, so later
     * identity checks still compare against it.
     */
    public void stopPlayback() {
        PlayerService ps = VoiceShowFrameworkActivityGroup.getPlayerService();
        if (ps != null && currentPlayable != null) {
            ps.stop();
            playingPosition = -1;
            refreshAfterStop();
        }
    }

    /**
     * Opens the author's list of works. Nothing happens when the item has no author or the
     * author's caller is null.
     */
    @Override
    public void onAvatarClicked(int position) {
        if (null == itemList) {
            return;
        }

        if (position < 0 || position >= itemList.size()) {
            return;
        }

        ScriptDetail script = itemList.get(position);
        String caller = null, nickName = null;
        if (script != null && script.getAuthor() != null) {
            BaseUserInfo author = script.getAuthor();

            caller = author.getCaller();
            nickName = author.getNickname();
        }

        if (caller != null) {
            startListRequest(caller, nickName);
        }
    }

    @Override
    public boolean onItemLongClicked(int position) {
        return false;
    }

    @Override
    public void onStatusClicked(int position) {

    }

    /**
     * Lets the subclass reload, then posts the hiding of a view to the UI thread.
     */
    public void onRefreshComplete() {
        onRefresh();
        this.runOnUiThread(new HideViewRunnable(this));
    }

    /**
     * The menu entries are parsed from XML once and cached. After a parse error, the method
     * returns without a dialog and the cache stays null, so the next tap parses again.
     */
    @Override
    public void onContentClicked(int position) {
        try {
            if (contextItems == null)
                contextItems = (ArrayList) ListXmlParser.parseList(R.xml.script_context_items,
                        this);
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
            return;
        } catch (IOException e1) {
            e1.printStackTrace();
            return;
        }
        ListSelectDialog selectDialog = new ListSelectDialog(this, null, contextItems);
        selectDialog.setListener(new ScriptListItemActionListener(this, position));
        selectDialog.show();
    }

    /**
     * Does nothing while a row is marked as playing and the player is in PLAYING. Items for which
     * hasNoTextItem is true get a toast instead of the anchor dialog.
     */
    @Override
    public void onMoreClicked(int position) {
        if (position < 0 || position >= itemList.size()) {
            return;
        }

        if (playingPosition != -1) {
            PlayerService player = VoiceShowFrameworkActivityGroup.getPlayerService();
            if (player != null && player.getState() == PlayerState.PLAYING) {
                return;
            }
        }

        ScriptDetail script = itemList.get(position);
        if (null != script && !script.hasNoTextItem()) {
            pendingItem = script;
            anchorDialogHelper
                    .startDialog(getRootActivity(), pendingItem, new ListUpdateListener(this));
        } else {
            Toast.makeText(getRootContext(), "抱歉，该段子不能更换主播", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDismissed() {
        startLogin();
    }

    /**
     * The player is stopped only when the cancelled dialog is the progress dialog. Both pending
     * requests are cancelled in every case, and the subclass refreshes.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (dialog.equals(progressDialog)) {
            PlayerService player = getPlayerService();
            if (player != null) {
                player.stop();
            }
        }
        if (listRequest != null) {
            listRequest.cancel();
            listRequest = null;
        }
        if (detailRequest != null) {
            detailRequest.cancel();
            detailRequest = null;
        }
        this.onRefresh();
    }

    /**
     * This activity is the dialog's cancel listener, so cancelling the dialog reaches onCancel.
     */
    public void showProgress() {
        if (progressDialog == null || (progressDialog != null && !progressDialog.isShowing())) {
            progressDialog = new TimeoutProgressDialog(this, 60 * 1000);
            progressDialog.setOnCancelListener(this);
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Order matters here. The footer, stores and image fetcher exist before initViews and
     * initData. The receiver and SyncManager listener are attached after them. anchorDialogHelper
     * is created last, which is why onResume checks it for null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        footerView = (LinearLayout) inflater.inflate(R.layout.getmore_progressbar, null);
        footerView.setVisibility(View.GONE);
        downloadManager = OptionStore.getInstance(this);
        favoriteManager = ScriptCache.getInstance(this);
        initImageFetcher();
        initViews();
        initData();
        registerPlayerReceiver();
        SyncManager.getInstance(getRootContext()).addListener(this);
        anchorDialogHelper = new AnchorListDialogHelper();
    }

    /**
     * Only RESULT_OK is handled. The pending values are read and reset to -1 before anything else,
     * so a result is applied at most once. Targets -1, 1, 2 and 3 each have their own account
     * check, and any other target is ignored. For example, with target 1, user type zero and an
     * invalid business, the check fails with showError still true, so a toast shows
     * getUserBusinessId.
     */
    @Override
    public void logActivityResult(int requestCode, int resultCode, Intent data) {
        boolean sessionOK = true;
        boolean showError = true;
        if (resultCode != RESULT_OK) {
            return;
        }
        super.logActivityResult(requestCode, resultCode, data);
        if (pendingAction == -1) {
            return;
        }

        int action = pendingAction;
        int target = pendingTarget;
        pendingAction = -1;
        pendingTarget = -1;

        AccountSession session = AccountSession.getInstance();
        AppConfig user = session.getAccount();

        if (target == -1) {
            sessionOK = user.isRingAvailable();
            showError = false;
        } else if (target == 3) {
            sessionOK = user.hasUserBusiness() && user.isUserBusinessValid();
            if (!user.isUserTypeZero() || user.isUserBusinessValid()) {
                showError = false;
            }
        } else if (target == 2) {
            sessionOK = user.hasUserBusiness();
            showError = false;
        } else if (target == 1) {
            sessionOK = user.isUserBusinessValid();
            if (!user.isUserTypeZero() || user.isUserBusinessValid()) {
                showError = false;
            }
        } else {
            return;
        }

        if (sessionOK) {
            if (pendingItem != null) {
                switch (action) {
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
        } else {
            if (showError) {
                Toast.makeText(getRootContext(), user.getUserBusinessId(), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Playback is stopped only when the service's current item matches this activity's source, so
     * a source started elsewhere keeps playing. The fetcher's caches are cleared last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SyncManager.getInstance(getRootContext()).removeListener(this);
        unregisterPlayerReceiver();
        this.onRefresh();
        closeImageLoader();
        PlayerService player = VoiceShowFrameworkActivityGroup.getPlayerService();
        if (player != null) {
            MediaSource ms = player.getCurrentItem();
            if (currentPlayable != null && currentPlayable.matches(ms)) {
                player.stop();
                this.refreshAfterStop();
            }
        }
        if (imageFetcher != null) {
            imageFetcher.clearCache();
            imageFetcher.clearMemoryCache();
            imageFetcher = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseImageLoader();
    }

    /**
     * Rows are redrawn because opt and favorite state may have changed while the activity was
     * paused. The anchor dialog helper is asked to refresh as well.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumeImageLoader();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (anchorDialogHelper != null) {
            anchorDialogHelper.refreshIfPlaying();
        }
    }

    /**
     * Builds a new loader from itemList. A clip of type 3 gets a download task and the shared
     * default bitmap as its placeholder, and a clip of type 2 gets the shared icon bitmap. For
     * script id "s1" and item id "9", the task key is "s1&9", which onBitmapLoaded splits apart
     * again.
     */
    protected void reloadImages() {
        if (imageLoader != null) {
            imageLoader.clear();
            imageLoader = null;
        }
        imageLoader = new ImageLoader(getRootContext());
        imageLoader.addListener(this);
        List items = itemList;
        int len = items.size();
        for (int i = 0; i < len; i++) {
            ScriptDetail script = (ScriptDetail) items.get(i);
            List clips = script.getClips();
            for (Iterator iterator = clips.iterator(); iterator.hasNext();) {
                ItemInfo item = (ItemInfo) iterator.next();
                if (item != null) {
                    if (item.getType() == 3) {
                        String path = StoragePaths.getInstance().getImagePath(item.getPicUrl(), "");
                        // task key has the form "scriptId&itemId"
                        imageLoader.addTask(item.getPicUrl(), script.id + "&"
                                + item.getItemId(), path);
                        if (cachedDefaultBitmap == null) {
                        }
                        item.setPicture(cachedDefaultBitmap);
                    } else if (item.getType() == 2) {
                        if (cachedIconBitmap == null) {
                        }
                        item.setPicture(cachedIconBitmap);
                    }
                }
            }
        }
        imageLoader.restart();
    }

    protected void pauseImageLoader() {

        if (imageLoader != null) {
            imageLoader.cancelCurrent();
        }
    }

    protected void resumeImageLoader() {

        if (imageLoader != null) {
            imageLoader.resume();
        }
    }

    protected void closeImageLoader() {
        if (imageLoader != null) {
            imageLoader.clear();
        }
    }

    /**
     * Lowers the size by one for each item whose stored opt is 1. For example, a size of 10
     * becomes 9.
     */
    public void updateDownloadCounts(List items) {
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            ScriptDetail detail = (ScriptDetail) iterator.next();
            if (downloadManager.getOpt(detail.getId()) == 1) {
                detail.setSize(detail.getSize() - 1);
            }
        }
    }

    /**
     * Checks the value held in memory first, then the "lastupdate" preference, then builds one
     * from today's date. That fallback is shown but not saved.
     */
    protected void loadLastUpdate() {
        String pref = getPrefsName();
        if (pref != null) {
            if (lastUpdateText == null) {
                lastUpdateText = this.getRootContext().getSharedPreferences(pref, Context.MODE_PRIVATE)
                        .getString("lastupdate", null);
            }
            if (lastUpdateText == null) {
                lastUpdateText = "内容更新于" + DateUtil.todayDate();
            }
            if (listView != null) {
                listView.setLastUpdatedText(lastUpdateText);
            }
        }
    }

    /**
     * A null argument is replaced by the dated default. The text is written with commit, which
     * saves it synchronously.
     */
    public void saveLastUpdate(String updateContent) {
        String pref = getPrefsName();
        if (pref != null) {
            if (updateContent == null) {
                lastUpdateText = "内容更新于" + DateUtil.todayDate();
            } else {
                lastUpdateText = updateContent;
            }

            if (listView != null) {
                listView.setLastUpdatedText(lastUpdateText);
            }

            SharedPreferences prefs = this.getRootContext().getSharedPreferences(pref, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("lastupdate", lastUpdateText);
            edit.commit();
        }
    }

    /**
     * Removes the speak anchor from every item. Afterwards, createPlayable and buildFilePath fall
     * back to the audio URL or the plain anchor.
     */
    public void clearItemCallbacks() {
        if (itemList != null) {
            for (Iterator iterator = itemList.iterator(); iterator.hasNext();) {
                ScriptDetail script = (ScriptDetail) iterator.next();

                if (script != null) {
                    script.setSpeakAnchor((Anchor) null);
                }
            }
        }
    }

    /**
     * Each of these callbacks wraps its value in a task and runs it on the UI thread.
     */
    @Override
    public void onProgress(int code) {
        runOnUiThread(new ScriptListRegisterTask(this, code));
    }

    @Override
    public void onStatus(int mode) {
        runOnUiThread(new ScriptListModeTask(this, mode));
    }

    @Override
    public void onMessage(String bodyMsg) {
        this.runOnUiThread(new ScriptListToastTask(this, bodyMsg));
    }

    @Override
    public void onError(String errMsg) {
        this.runOnUiThread(new ScriptListSaveTask(this, errMsg));
    }

    /***********************************************************************************************
     * image fetcher loader
     **********************************************************************************************/

    @Override
    public void onLoadStart(ImageLoader loader) {

    }

    @Override
    public void onLoadComplete(ImageLoader loader) {

    }

    @Override
    public void onItemError(ImageLoader loader, String setting, int errorCode) {

    }

    /**
     * Only bitmaps from the current loader are applied. A blank key, or one without an "&",
     * returns before the refresh. Otherwise the bitmap goes to the first script whose id matches
     * the first part, ignoring case, and to that script's first clip whose item id matches the
     * second part.
     */
    @Override
    public void onBitmapLoaded(ImageLoader loader, String srcKey, Bitmap bitmap) {
        if (loader == imageLoader) {
            List items = itemList;
            int len = items.size();
            if (srcKey == null || "".equals(srcKey.trim())) {
                return;
            }
            String[] keys = srcKey.split("&");
            if (keys.length < 2) {
                return;
            }
            for (int i = 0; i < len; i++) {
                ScriptDetail script = (ScriptDetail) items.get(i);
                if (script != null && keys[0].equalsIgnoreCase(script.id)) {
                    List clips = script.getClips();
                    for (Iterator iterator = clips.iterator(); iterator.hasNext();) {
                        ItemInfo item = (ItemInfo) iterator.next();
                        if (item != null && keys[1].equalsIgnoreCase(item.getItemId())) {
                            item.setPicture(bitmap);
                            break;
                        }
                    }
                    break;
                }
            }
        }
        // This refresh also runs for a bitmap from a replaced loader.
        this.runOnUiThread(new ScriptListRefreshTask(this));
    }

    @Override
    public void onItemAdded(ApiResult item) {

    }

    @Override
    public void onItemRemoved(ApiResult item) {
        runOnUiThread(new ScriptListErrorToastTask(this, item));
    }

    @Override
    public void onTitleChanged(String title) {
        this.runOnUiThread(new ScriptListMessageTask(this, title));
    }

    public abstract void onRefresh();

    /**
     * retrieve PlayerService
     */
    public PlayerService getPlayerService() {
        return VoiceShowFrameworkActivityGroup.getPlayerService();
    }

    /**
     * Pull-down refresh of the list; the subclasses load it again.
     */
    public void refreshList() {
    }

    /**
     * Pull past the end of the list; the subclasses load the next page.
     */
    public void onAutoRefresh(boolean isAutoScroll) {
    }

    /**
     * The load-more helper's result is passed on to onAutoRefresh.
     */
    @Override
    public void onResult(boolean result) {
        onAutoRefresh(result);
    }
}
