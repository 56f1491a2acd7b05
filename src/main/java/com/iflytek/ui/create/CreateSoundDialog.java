/*
 * Lets the user browse sound-effect categories and their sounds, preview a sound through
 * PlayerService, and turn the chosen sound into a clip in saveDir. buildContentView fills the
 * category list from ResourceRegistry and the sound list from the first category. Selecting an
 * uncached category or scrolling for more sends a paging request through ConfigUpdateHandler, and
 * its handle is kept in pageState so it can be cancelled. A previewed sound plays from its cache
 * file, or streams into a .tmp file that SoundPlayerEventReceiver renames into the cache. Network,
 * clip and waveform callbacks are posted through handler so the Sound*Runnable classes handle
 * them, and static accessors expose private state to other classes.
 */
package com.iflytek.ui.create;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseCreateDialog;
import unnamed.BaseDialog;
import unnamed.SoundCategoryAdapter;
import unnamed.CompleteListener;
import unnamed.ApiResult;
import unnamed.ConfigUpdateHandler;
import unnamed.DisplayUtils;
import unnamed.DownloadInfo;
import unnamed.HttpRequestListener;
import unnamed.LoadMoreScrollListener;
import unnamed.LocalAudioSource;
import unnamed.LocalFileSource;
import unnamed.Logger;
import unnamed.MediaSource;
import unnamed.TimeoutProgressDialog;
import unnamed.ResourceRegistry;
import unnamed.SampleExtractor;
import unnamed.ScreenSize;
import unnamed.SoundCancelListener;
import unnamed.SoundCategory;
import unnamed.SoundCategoryRequest;
import unnamed.SoundCategoryResult;
import unnamed.SoundDataListener;
import unnamed.SoundEffectAdapter;
import unnamed.SoundExceptionRunnable;
import unnamed.SoundItem;
import unnamed.SoundListRequest;
import unnamed.SoundListResult;
import unnamed.SoundNetworkTimeoutRunnable;
import unnamed.SoundPageListener;
import unnamed.SoundSampleErrorRunnable;
import unnamed.SoundSaveRunnable;
import unnamed.SoundResultRunnable;
import unnamed.SoundScrollListener;
import unnamed.SoundStatusRunnable;
import unnamed.SoundTimeoutListener;
import unnamed.SoundUploadRunnable;
import unnamed.StoragePaths;
import unnamed.TaskListener;
import unnamed.UrlSource;
import unnamed.WaveformListener;

public class CreateSoundDialog extends BaseCreateDialog implements
        WaveformListener, TaskListener, AdapterView.OnItemClickListener, CompleteListener,
        HttpRequestListener {
    /**
     * Built on the thread that constructs the dialog, so every callback posted through it runs on
     * that thread's looper, whatever thread delivered the callback.
     */
    private Handler handler = new Handler();
    private ListView categoryListView;
    private ListView soundListView;
    private SoundCategoryAdapter categoryAdapter;
    private SoundEffectAdapter soundAdapter;
    /**
     * Category list with its paging state (current page and token), taken from the registry in
     * buildContentView and used to build the next-page category request.
     */
    private SoundCategoryResult categoryManager;
    private ResourceRegistry soundLibrary;
    private List soundList;
    /**
     * Position of the category whose sounds are shown; it starts at 0 because buildContentView
     * fills the sound list from the first category.
     */
    private int currentCategoryIndex = 0;
    private SoundDataListener clipListener;
    private SoundPlayerEventReceiver eventReceiver;
    private LocalAudioSource clipTask;
    private SampleExtractor waveformTask;
    /**
     * Position last asked for from the server because its sounds were not cached; readable through
     * getRequestedCategoryIndex.
     */
    private int requestedCategoryIndex = 0;
    private String saveDir;
    private String title;
    /**
     * Progress dialog shown only while a preview is being streamed; null when none has been
     * created or after it was dismissed.
     */
    private TimeoutProgressDialog streamingDialog = null;
    /**
     * Set true whenever a paging request is sent; this class clears it only through the static
     * setBusy.
     */
    private boolean busy = false;
    private SoundItem selectedSound;
    /**
     * Package-visible, like the two paths below, because SoundPlayerEventReceiver reads and
     * updates them.
     */
    MediaSource currentSource;
    /**
     * Cache file that a streamed preview should end up in; null when the sound plays from cache.
     */
    String localPath;
    String tempFilePath;
    private SoundListResult pendingList = null;

    /**
     * Registers the player broadcast receiver straight away, so events are caught before the view
     * is built; it stays registered until the main dialog is dismissed.
     */
    public CreateSoundDialog(Context context, String title, String saveDirectory) {
        this.context = context;
        this.title = title;
        this.inflater = LayoutInflater.from(context);
        this.saveDir = saveDirectory;
        this.registerEventReceiver(context);
    }

    /**
     * Clicking the category already shown does nothing. A cached, non-empty list is shown at once
     * with a fresh adapter and the category is highlighted. Otherwise only requestedCategoryIndex
     * changes here, and a list request is sent with a loading dialog.
     */
    private void selectCategory(int position) {
        if (position != this.currentCategoryIndex) {
            SoundCategory soundCategory = (SoundCategory) this.categoryManager
                    .getCategories().get(position);
            SoundListResult soundListResult = this.soundLibrary
                    .get(soundCategory.id);
            if (soundListResult != null && soundListResult.getSounds() != null
                    && soundListResult.getSounds().size() > 0) {
                this.soundList.clear();
                this.soundList.addAll(soundListResult.getSounds());
                this.soundAdapter = new SoundEffectAdapter(this.context,
                        this.soundList, -1);
                this.soundListView.setAdapter(this.soundAdapter);
                this.categoryAdapter.setSelectedIndex(position);
                this.currentCategoryIndex = position;
            } else {
                // Sounds of this category are not cached yet: request them
                this.requestedCategoryIndex = position;
                SoundListRequest soundListRequest = new SoundListRequest();
                soundListRequest.setCategoryId(soundCategory.id);
                ConfigUpdateHandler configUpdateHandler = new ConfigUpdateHandler(
                        null);
                this.pageState = configUpdateHandler.start(soundListRequest,
                        this, soundListRequest.getBaseUrl(), this.context);
                super.showLoadingDialog();
            }
        }
    }

    /**
     * The null check keeps the receiver from being registered twice; createContentView unregisters
     * it and resets the field.
     */
    private void registerEventReceiver(Context context) {
        if (this.eventReceiver == null) {
            this.eventReceiver = new SoundPlayerEventReceiver(
                    this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.iflytek.ringdiy.requesturl.start");
            intentFilter.addAction("com.iflytek.ringdiy.requesturl.end");
            intentFilter.addAction("com.iflytek.ringdiy.playstatechanged");
            intentFilter.addAction("com.iflytek.ringdiy.playbackcomplete");
            intentFilter.addAction("com.iflytek.ringdiy.playbackprepare");
            intentFilter.addAction("com.iflytek.ringdiy.playbackerror");
            intentFilter.addAction("com.iflytek.ringdiy.volchenged");
            intentFilter.addAction("com.iflytek.ringdiy.buffering");
            intentFilter.addAction("com.iflytek.ringdiy.streamdata_end");
            context.registerReceiver(this.eventReceiver, intentFilter);
        }
    }

    /**
     * A new LocalAudioSource is built for every clip, writing into saveDir, tagged with the task
     * name as checksum and reporting to this dialog as listener. Synchronized so concurrent calls
     * cannot interleave their assignments to clipTask.
     */
    private synchronized void startClip(String sourcePath, String taskName) {
        Logger.log("sounddev", "生成clip");
        this.clipTask = new LocalAudioSource(this.context, this.saveDir, 3);
        this.clipTask.setChecksum(taskName);
        this.clipTask.setListener(this);
        this.clipTask.setSourcePath(sourcePath);
        this.clipTask.startConversion();
    }

    /**
     * Does nothing when the player service is unavailable. A cached file is used only if it exists
     * and is non-empty, so a zero-length cache file is streamed again.
     */
    private void playSound(SoundItem sound) {
        PlayerService playerService = this.getPlayerService();
        if (playerService != null) {
            boolean fileExists = false;
            String filePath = this.resolveFilePath(sound.audioUrl);
            if (filePath != null) {
                File cachedFile = new File(filePath);
                if (cachedFile.exists() && cachedFile.length() > 0L) {
                    fileExists = true;
                }
            }

            // Cleared before each play so the receiver cannot rename a temp file left from an
            // earlier stream.
            this.localPath = null;
            this.tempFilePath = null;
            if (fileExists) {
                this.currentSource = new LocalFileSource(filePath);
                if (playerService != null) {
                    playerService.play(this.currentSource);
                }
            } else {
                // Stream the sound while caching it to a temporary file
                this.localPath = filePath;
                // For a cache path ending in x.mp3 the stream goes to x.mp3.tmp, and the receiver
                // renames it on streamdata_end, so an unfinished download is never taken for a
                // cached file.
                this.tempFilePath = filePath + ".tmp";
                this.currentSource = new UrlSource(sound.audioUrl, this.context);
                this.currentSource.setTitle(this.tempFilePath);
                if (playerService != null) {
                    playerService.play(this.currentSource);
                    // Progress is shown only for streaming; the receiver closes it once the player
                    // reports PLAYING for this source, or on a playback error.
                    this.showProgressDialog();
                }
            }

        }
    }

    /**
     * The same mapping decides both where previews are cached and whether playSelectedSound can
     * clip at once.
     */
    private String resolveFilePath(String url) {
        return StoragePaths.getInstance().getSoundCachePath(url, ".mp3");
    }

    /**
     * Asks for the next page of categories: the page number is the current page plus one (page 2
     * when page 1 is loaded), and the manager's token goes along as extra.
     */
    private void createCategory() {
        this.busy = true;
        SoundCategoryRequest categoryRequest = new SoundCategoryRequest();
        categoryRequest.setExtra(this.categoryManager.getToken());
        categoryRequest.setName(String.valueOf(this.categoryManager
                .getCurrentPage() + 1));
        ConfigUpdateHandler configUpdateHandler = new ConfigUpdateHandler(null);
        this.pageState = configUpdateHandler.start(categoryRequest, this,
                categoryRequest.getBaseUrl(), this.context);
        this.showProgressDialog(configUpdateHandler.getTimeout(), true, 0);
    }

    /**
     * Asks for the next page of sounds of the current category, built like createCategory from
     * that category's cached result. It expects the registry to already hold a result for that
     * category.
     */
    private void createSound() {
        this.busy = true;
        SoundCategory soundCategory = (SoundCategory) this.categoryManager
                .getCategories().get(this.currentCategoryIndex);
        SoundListResult soundListResult = ResourceRegistry.getInstance().get(
                soundCategory.id);
        SoundListRequest soundListRequest = new SoundListRequest();
        soundListRequest.setRequestType(-1);
        soundListRequest.setCategoryId(soundCategory.id);
        soundListRequest.setName(String.valueOf(soundListResult
                .getCurrentPage() + 1));
        soundListRequest.setExtra(soundListResult.getToken());
        ConfigUpdateHandler configUpdateHandler = new ConfigUpdateHandler(null);
        this.pageState = configUpdateHandler.start(soundListRequest, this,
                soundListRequest.getBaseUrl(), this.context);
        this.showProgressDialog(configUpdateHandler.getTimeout(), true, 0);
    }

    /**
     * The path is handed to SoundSaveRunnable and processed on the handler thread.
     */
    private void postMessage(String sourcePath) {
        this.handler.post(new SoundSaveRunnable(this, sourcePath));
    }

    private void stopPlayback() {
        PlayerService playerService = this.getPlayerService();
        if (playerService != null) {
            playerService.stop();
        }
    }

    /**
     * Called when a TimeoutProgressDialog is dismissed, so closing progress also stops the request
     * it was waiting on.
     */
    private void cancelRequest() {
        if (this.pageState != null) {
            this.pageState.cancel();
        }
    }

    /**
     * Nulling the field lets showProgressDialog build a fresh dialog next time.
     */
    final void dismissPlaybackProgressDialog() {
        if (this.streamingDialog != null) {
            this.streamingDialog.dismiss();
            this.streamingDialog = null;
        }
    }

    /**
     * A new dialog with a 30000 ms timeout is built only when none is showing, so repeated clicks
     * reuse the visible one. Its cancel and timeout events go to SoundCancelListener and
     * SoundTimeoutListener.
     */
    private void showProgressDialog() {
        if (this.streamingDialog == null || !this.streamingDialog.isShowing()) {
            this.streamingDialog = null;
            this.streamingDialog = new TimeoutProgressDialog(this.context, 30000);
            this.streamingDialog.setOnCancelListener(new SoundCancelListener(
                    this));
            this.streamingDialog.setTimeoutListener(new SoundTimeoutListener(
                    this));
            this.streamingDialog.show();
        }
    }

    /**
     * Resets the current clip task through init; nothing happens if no clip was ever started.
     */
    private void cancelClip() {
        if (this.clipTask != null) {
            this.clipTask.init();
        }

    }

    /**
     * Handles the complete button. With nothing selected it shows a short toast. If the cache file
     * exists, it starts clipping at once. Otherwise it hands off to requestSelectedSound. Here any
     * existing file counts, while playSound also requires a non-zero length.
     */
    private void playSelectedSound() {
        if (this.selectedSound == null) {
            Toast.makeText(this.context, "请选择一个音效", Toast.LENGTH_SHORT)
                    .show();
        } else {
            String filePath = this.resolveFilePath(this.selectedSound.audioUrl);
            File file = new File(filePath);
            if (file.exists()) {
                this.showProgressDialog(-1, true, -1);
                this.startClip(filePath, this.selectedSound.id);
            } else {
                this.requestSelectedSound();
            }
        }

    }

    /**
     * Posts the sound's URL, not a local path, to postMessage.
     */
    private void requestSelectedSound() {
        this.postMessage(this.selectedSound.audioUrl);
    }

    /**
     * Unregisters the player receiver and nulls it, so a second call does nothing. onDismiss calls
     * it when the main dialog closes.
     */
    public void createContentView() {
        if (this.eventReceiver != null) {
            this.context.unregisterReceiver(this.eventReceiver);
            this.eventReceiver = null;
        }

    }

    public void setClipListener(SoundDataListener clipListener) {
        this.clipListener = clipListener;
    }

    /**
     * After a download finishes, shows progress and starts a clip with no source path; the task
     * name is null when no sound is selected.
     */
    @Override
    public void onComplete(DownloadInfo info) {
        this.showProgressDialog(-1, true, -1);
        this.startClip((String) null, this.selectedSound != null ? this.selectedSound.id
                : null);
    }

    /**
     * Passes the clip's audio bytes to SoundUploadRunnable on the handler thread.
     */
    @Override
    public void onDataReady(byte[] audioData) {
        this.handler.post(new SoundUploadRunnable(this, audioData));
    }

    /**
     * Only the result code reaches SoundStatusRunnable; the boolean is dropped.
     */
    @Override
    public void onResult(int result, boolean b) {
        this.handler.post(new SoundStatusRunnable(this, result));
    }

    /**
     * Runs once the clip task reports creation. It extracts waveform samples from the clip task's
     * name and byte size, sized to the screen width. It needs clipTask set by startClip and a
     * context that is an Activity.
     */
    @Override
    public void onCreated() {
        this.waveformTask = new SampleExtractor();
        ScreenSize screenSize = DisplayUtils.getScreenSize((Activity) this.context);
        this.waveformTask.setListener(this);
        this.waveformTask.startExtraction(this.clipTask.getName(),
                this.clipTask.getByteSize(), screenSize.width);
    }

    /**
     * It expects at least one category and a cached result for the first one. Both lists page
     * through LoadMoreScrollListener and share this dialog as click listener, and onItemClick
     * tells them apart by parent.
     */
    @Override
    protected View buildContentView() {
        this.setTitle(this.title);
        View view = this.inflater.inflate(R.layout.create_sound_select, null);
        this.soundLibrary = ResourceRegistry.getInstance();
        this.categoryListView = (ListView) view
                .findViewById(R.id.sound_category_listview);
        this.categoryListView.setOnItemClickListener(this);
        this.categoryManager = this.soundLibrary.getListener();
        List categoryList = this.categoryManager.getCategories();
        SoundScrollListener soundScrollListener = new SoundScrollListener(
                this);
        this.categoryListView.setOnScrollListener(new LoadMoreScrollListener(
                soundScrollListener));
        this.categoryAdapter = new SoundCategoryAdapter(this.context,
                categoryList);
        this.categoryListView.setAdapter(this.categoryAdapter);
        this.soundList = new ArrayList();
        this.soundList.addAll(this.soundLibrary.get(
                ((SoundCategory) categoryList.get(0)).id).getSounds());
        this.soundAdapter = new SoundEffectAdapter(this.context,
                this.soundList, -1);
        this.soundListView = (ListView) view
                .findViewById(R.id.sound_info_listview);
        this.soundListView.setOnItemClickListener(this);
        this.soundListView.setAdapter(this.soundAdapter);
        SoundPageListener soundPageListener = new SoundPageListener(this);
        this.soundListView.setOnScrollListener(new LoadMoreScrollListener(
                soundPageListener));
        return view;
    }

    @Override
    protected void onCancelButton() {
        this.dismissDialog();
    }

    @Override
    protected void onCompleteButton() {
        this.playSelectedSound();
    }

    /**
     * Posts SoundSampleErrorRunnable onto the handler and registers nothing.
     */
    @Override
    public void registerReceiver() {
        this.handler.post(new SoundSampleErrorRunnable(this));
    }

    /**
     * Only cancelling the base progressDialog stops the pending request; cancels from other
     * dialogs are ignored here.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (dialogInterface == this.progressDialog && this.pageState != null) {
            this.pageState.cancel();
        }

    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Dismissing the main dialog unregisters the receiver and stops playback. Dismissing a
        // TimeoutProgressDialog cancels the request and any clip in progress.
        if (dialogInterface instanceof BaseDialog) {
            this.createContentView();
            this.stopPlayback();
        } else if (dialogInterface instanceof TimeoutProgressDialog) {
            this.cancelRequest();
            this.cancelClip();
        }

    }

    @Override
    public void onHttpRequestCompleted(ApiResult apiResult, int requestType) {
        // SoundResultRunnable gets both the result and the request type, so it can tell category
        // pages from sound pages.
        this.handler.post(new SoundResultRunnable(this, apiResult, requestType));
    }

    @Override
    public void onHttpRequestError(int httpStatus, int requestType,
                                   String exception) {
        // Every error, whatever its status, type or message, is handled by the same
        // SoundExceptionRunnable.
        this.handler.post(new SoundExceptionRunnable(this));
    }

    /**
     * A sound click selects, highlights and previews the item. A category click switches the sound
     * list.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (parent == this.soundListView) {
            SoundItem item = (SoundItem) this.soundList.get(position);
            this.soundAdapter.setSelectedIndex(position);
            this.selectedSound = item;
            this.playSound(this.selectedSound);
        } else if (parent == this.categoryListView) {
            this.selectCategory(position);
        }

    }

    /**
     * Returning false leaves every key to default handling.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent keyEvent) {
        return false;
    }

    /**
     * Only a timeout on the base progressDialog is reported as a network timeout; other dialogs'
     * timeouts are ignored here.
     */
    @Override
    public void onTimeout(TimeoutProgressDialog dialog, int timeoutMessage) {
        if (dialog == this.progressDialog) {
            this.handler.post(new SoundNetworkTimeoutRunnable(this));
        }

    }

    /**
     * Static accessors give other classes read and write access to private state and to the two
     * paging requests.
     */
    public static boolean isBusy(CreateSoundDialog d) { return d.busy; }
    public static void setBusy(CreateSoundDialog d, boolean busy) { d.busy = busy; }
    public static SoundCategoryResult getCategoryManager(CreateSoundDialog d) { return d.categoryManager; }
    public static SoundCategoryAdapter getCategoryAdapter(CreateSoundDialog d) { return d.categoryAdapter; }
    public static ResourceRegistry getSoundLibrary(CreateSoundDialog d) { return d.soundLibrary; }
    public static List getSounds(CreateSoundDialog d) { return d.soundList; }
    public static SoundEffectAdapter getSoundAdapter(CreateSoundDialog d) { return d.soundAdapter; }
    public static void setSoundAdapter(CreateSoundDialog d, SoundEffectAdapter adapter) { d.soundAdapter = adapter; }
    public static ListView getSoundListView(CreateSoundDialog d) { return d.soundListView; }
    public static int getCurrentCategoryIndex(CreateSoundDialog d) { return d.currentCategoryIndex; }
    public static void setCurrentCategoryIndex(CreateSoundDialog d, int index) { d.currentCategoryIndex = index; }
    public static int getRequestedCategoryIndex(CreateSoundDialog d) { return d.requestedCategoryIndex; }
    public static SoundDataListener getClipListener(CreateSoundDialog d) { return d.clipListener; }
    public static LocalAudioSource getClipTask(CreateSoundDialog d) { return d.clipTask; }
    public static String getSaveDir(CreateSoundDialog d) { return d.saveDir; }
    public static void setCurrentSource(CreateSoundDialog d, MediaSource source) { d.currentSource = source; }
    public static void invokeCreateCategory(CreateSoundDialog d) { d.createCategory(); }
    public static void invokeCreateSound(CreateSoundDialog d) { d.createSound(); }
}
