package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.control.CustomHorizontalScrollView;
import com.iflytek.shring.R;
import com.iflytek.ui.ReferenceTextActivity;
import com.iflytek.ui.create.AnchorAudioController;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * Dialog for entering text and picking an anchor. On completion it uses a cached file, a cached
 * play URL or a new synthesis request, then generates a clip and hands it to the extractor.
 */
public class WriteTextDialog extends BaseCreateDialog implements AnchorSelectListener, WaveformListener, TaskListener, AdapterView.OnItemClickListener, CompleteListener, ImageLoaderListener, HttpRequestListener, HorizontalScrollListener {
    private String ownerName;
    TextResultCache voiceManager;
    String ownerCode;
    TextCategoryListResult currentResult;
    private TextView examplesView;
    private AnchorList userInfo;
    private View contentView;
    LocalAudioSource clipGenerator;
    private ImageFetcher imageFetcher;
    String currentText;
    CustomHorizontalScrollView anchorScroller;
    private GridView gridView;
    private AnchorAdapter anchorAdapter;
    private SampleExtractor audioUploader;
    private View clearLayout;
    EditText editText;
    List anchorList;
    private int selectedIndex;
    int selectedPosition;
    AnchorAudioController audioController;
    private AnchorAudioController.PlayerEventReceiver playerEventReceiver;
    private Handler uiHandler;
    SongSaveCallback textSelectListener;
    private ImageLoader thumbnailLoader;
    private TextView wordCountView;
    private String initialText;
    boolean saveOnDismiss;

    /**
     * The context must be an Activity, because it is cast for the audio controller and the screen
     * size. The player receiver registered here is unregistered on this dialog's cancel and on
     * dismiss.
     */
    public WriteTextDialog(Context context, String ownerName, String ownerCode, String text) {
        this.voiceManager = null;
        this.currentResult = null;
        this.clipGenerator = null;
        this.selectedIndex = -1;
        this.selectedPosition = 0;
        this.uiHandler = new Handler();
        this.saveOnDismiss = true;
        // Only a hint to the runtime; nothing here depends on it.
        System.gc();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.ownerName = ownerName;
        this.ownerCode = ownerCode;
        this.initialText = text;
        this.audioController = new AnchorAudioController((Activity) context);
        this.audioController.setListener(this);
        this.playerEventReceiver = this.audioController.registerReceiver(this.context);
        this.voiceManager = TextResultCache.getInstance();
    }

    /**
     * Drops each anchor's bitmap reference, skipping null entries; the list itself is kept.
     */
    private void clearThumbnails() {
        if (this.anchorList != null) {
            Iterator iterator = this.anchorList.iterator();
            while (iterator.hasNext()) {
                Anchor anchor = (Anchor) iterator.next();
                if (anchor == null) continue;
                anchor.bitmap = null;
            }
        }
    }

    /**
     * Static entry point so other classes can show a fetched anchor page.
     */
    static void showAnchorPage(WriteTextDialog fragment, AnchorList anchors) {
        fragment.showAnchors(anchors);
    }

    /**
     * A null or empty page only dismisses progress. Each anchor is added once, and a thumbnail
     * task is queued only for newly added anchors when a loader exists.
     */
    private void showAnchors(AnchorList anchorList) {
        this.dismissProgressDialog();
        if (anchorList != null && anchorList.getAnchorCount() > 0) {
            this.releaseThumbnails();
            int count = anchorList.getAnchorCount();
            List items = anchorList.getAnchors();
            for (int n = 0; n < count; n++) {
                Anchor anchor = (Anchor) items.get(n);
                if (this.userInfo.addAnchorIfAbsent(anchor) && this.thumbnailLoader != null) {
                    ImageLoader volumeButton = this.thumbnailLoader;
                    StoragePaths paths = StoragePaths.getInstance();
                    String path = paths.getResourcePath(anchor.picUrl, "anchor", anchor.id);
                    volumeButton.addTask(anchor.picUrl, anchor.id, path);
                }
            }

            // After a new page the grid is rebuilt and scrolled by half a column.
            this.setupAnchorGrid(true);
        }
    }

    private void setupAnchorGrid(boolean scrollCenter) {
        // Column width is screen width / 3.5, so about 3.5 columns are visible. Example: 1080 px
        // gives 308 px columns; 10 anchors with 8 px spacing make 10*308 + 10*8 = 3160 px.
        int columnWidth = (int) ((float) DisplayUtils.getScreenSize((Activity) this.context).width / 3.5f);
        int anchorCount = this.anchorList.size();
        int totalGridWidth = anchorCount * columnWidth + anchorCount * this.context.getResources().getDimensionPixelOffset(R.dimen.anchor_singleline_grid_spacing);
        // Both caches of the previous fetcher are cleared before it is replaced.
        if (this.imageFetcher != null) {
            this.imageFetcher.clearCache();
            this.imageFetcher.clearMemoryCache();
        }
        this.imageFetcher = new ImageFetcher(this.context, columnWidth);
        ImageCache.ImageCacheParams imageCacheParams = new ImageCache.ImageCacheParams(this.context, "anchor_img");
        // Memory cache share is 0.1, and the HTTP cache size is set to 0.
        imageCacheParams.setMemCacheSizePercent(this.context, 0.1f);
        this.imageFetcher.setLoadingImage(R.drawable.default_singer);
        this.imageFetcher.setInputStreamProvider(new MultiStreamProvider(this));
        this.imageFetcher.setHttpCacheSize(0);
        this.imageFetcher.addImageCache(imageCacheParams);
        this.imageFetcher.setImageFadeIn(false);
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        this.gridView = (GridView) layoutInflater.inflate(R.layout.single_line_anchor_gridview, null);
        this.gridView.setColumnWidth(columnWidth);
        // A single row with one column per anchor.
        this.gridView.setNumColumns(anchorCount);
        this.anchorAdapter = new AnchorAdapter(this.context, anchorList, columnWidth, this.imageFetcher);
        this.gridView.setBackgroundResource(R.color.transparent);
        this.gridView.setFadingEdgeLength(0);
        this.gridView.setAdapter(this.anchorAdapter);
        this.gridView.setOnItemClickListener(this);
        // The selection highlight uses the player's state only when a player service exists.
        if (this.getPlayerService() != null) {
            this.anchorAdapter.updateSelection(this.selectedPosition, this.getPlayerService().getState(), this.gridView);
        }
        this.anchorScroller.resetContentWidth();
        LinearLayout linearLayout = new LinearLayout(this.context);
        // The wrapper gets the full grid width so the horizontal scroller can reach every column;
        // the padding is 10 px on each side.
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(totalGridWidth, -2));
        linearLayout.setPadding(10, 0, 10, 0);
        linearLayout.addView((View) this.gridView);
        LinearLayout linearLayout2 = (LinearLayout) this.contentView.findViewById(R.id.acnhor_container_layout);
        // The old grid is removed so the container holds exactly one grid.
        linearLayout2.removeAllViews();
        linearLayout2.addView((View) linearLayout);
        if (scrollCenter) {
            this.anchorScroller.scrollBy(columnWidth / 2, 0);
        }
    }

    /**
     * Posts a task carrying the play URL to the UI handler.
     */
    final void postText(String text) {
        this.uiHandler.post(new Mp3DownloadTask(this, text));
    }

    /**
     * Synchronized so that two calls cannot interleave setting up clipGenerator. selectedPosition
     * must be valid in anchorList. After a download the source path is null.
     */
    private synchronized void generateClip(String sourcePath) {
        Logger.log("devlog", "\u751f\u6210clip");
        this.clipGenerator = new LocalAudioSource(this.context, this.ownerCode, 1);
        this.clipGenerator.setText(this.editText.getText().toString());
        Anchor anchor = (Anchor) this.anchorList.get(this.selectedPosition);
        this.clipGenerator.setAnchorId(anchor.id);
        this.clipGenerator.setListener(this);
        this.clipGenerator.setSourcePath(sourcePath);
        this.clipGenerator.startConversion();
    }

    /**
     * Null, empty or whitespace-only input shows the input tip and is rejected.
     */
    private boolean isTextValid(String input) {
        if (input != null && (!"".equals(input.trim()))) {
            return true;
        }
        Toast.makeText(this.context, R.string.input_some_text_tip, Toast.LENGTH_SHORT).show();
        return false;
    }

    private void initDefaults() {
    }

    // Opens the reference texts when the first category already has cached contents, else requests them.
    final void onReferenceClick() {
        // The config may be null, and only the first category's cache is checked; anything else
        // falls back to a request.
        if (this.voiceManager.getConfig() != null) {
            List list = this.voiceManager.getConfig().getCategories();
            if (list.size() > 0) {
                TextCategory category = (TextCategory) list.get(0);
                if (category != null && category.id != null) {
                    TextContentListResult contents = this.voiceManager.getCached(category.id);
                    if ((contents != null ? contents.getContents().size() : 0) > 0) {
                        this.openReferenceText();
                        return;
                    }
                }
            }
        }
        this.requestRecommend();
    }

    final void openReferenceText() {
        Activity activity = (Activity) this.context;
        Intent intent = new Intent(activity, ReferenceTextActivity.class);
        // Request code 100 identifies this activity's result.
        activity.startActivityForResult(intent, 100);
    }

    private void requestRecommend() {
        TextCategoryListRequest request = new TextCategoryListRequest();
        request.setStart(0);
        ConfigUpdateHandler handler = new ConfigUpdateHandler(null);
        String string = request.getBaseUrl();
        this.pageState = handler.start(request, this, string, this.context);
        // The progress timeout is the request timeout plus 30000 ms.
        this.showProgressDialog(handler.getTimeout() + 30000, true, 0);
    }

    private void requestExamples() {
        // Pages only while fewer anchors are loaded than the total; the next page starts at the
        // loaded count. Example: 20 of 45 loaded requests from index 20.
        if (this.userInfo.getTotal() > this.userInfo.getAnchorCount()) {
            this.selectedIndex = this.userInfo.getAnchorCount();
            AnchorListRequest request = new AnchorListRequest();
            request.setStart(this.selectedIndex);
            ConfigUpdateHandler handler = new ConfigUpdateHandler(new AnchorListProgressCallback(this));
            String string = request.getBaseUrl();
            this.pageState = handler.start(request, this, string, this.context);
            int i = handler.getTimeout();
            this.showProgressDialog(i, true, 0);
        }
    }

    /**
     * Cancels and clears the pending request; with none pending it does nothing.
     */
    private void cancelRequest() {
        if (this.pageState != null) {
            this.pageState.cancel();
            this.pageState = null;
        }
    }

    /**
     * A non-blank cached play URL skips synthesis; otherwise a synthesis request is sent.
     */
    private void checkCache() {
        String trim = this.editText.getText().toString().trim();
        Anchor anchor = (Anchor) this.anchorList.get(this.selectedPosition);
        String string = this.audioController.getPlayUrl(anchor, trim);
        if (string != null && !"".equalsIgnoreCase(string.trim())) {
            this.showProgressDialog(-1, true, 0);
            this.postText(string);
            return;
        }

        requestSynthesis();
    }

    private void requestSynthesis() {
        DiyRingByTtsRequest request = new DiyRingByTtsRequest();
        String string = this.editText.getText().toString().trim();
        // Synthesis is requested as non-cacheable, for the trimmed text and the selected anchor.
        request.setCacheable(false);
        request.setTextContent(string);
        Anchor anchor = (Anchor) this.anchorList.get(this.selectedPosition);
        String id = anchor.id;
        request.setAnchorId(id);
        ConfigUpdateHandler handler = new ConfigUpdateHandler(null);
        String string2 = request.getBaseUrl();
        this.pageState = handler.start(request, this, string2, this.context);
        this.showProgressDialog(-1, true, 0);
    }

    private void stopClip() {
        // Calls init() on the clip generator, if one exists.
        if (this.clipGenerator != null) {
            this.clipGenerator.init();
        }
    }

    public void setSongSaveCallback(SongSaveCallback songSaveCallback) {
        this.textSelectListener = songSaveCallback;
    }

    @Override
    public void onLoadStart(ImageLoader imageLoader) {
    }

    @Override
    public void onItemError(ImageLoader imageLoader, String param1String, int param1Int) {

    }

    @Override
    public void onBitmapLoaded(ImageLoader imageLoader, String param1String, Bitmap param1Bitmap) {
        // Matches by anchor id and stores the bitmap on the first match only; the adapter is
        // refreshed even when nothing matched.
        if (anchorList != null && anchorList.size() > 0) {
            for (int i = 0; i < anchorList.size(); i++) {
                Anchor anchor = (Anchor) anchorList.get(i);
                if (param1String.equals(anchor.id)) {
                    anchor.bitmap = param1Bitmap;
                    break;
                }
            }
        }
        anchorAdapter.notifyDataSetChanged();
    }

    @Override
    public void onComplete(DownloadInfo downloadInfo) {
        // Once the download completes, the clip is generated with no source path.
        this.showProgressDialog(-1, true, -1);
        this.generateClip(null);
    }

    @Override
    public void onAnchorSelected(Anchor anchor) {
        int n;
        AnchorAdapter volumeButtonOnLongPress = this.anchorAdapter;
        PlayerState playerState = PlayerState.PLAYING;
        GridView gridView = this.gridView;
        n = this.selectedPosition;
        volumeButtonOnLongPress.updateSelection(n, playerState, gridView);
    }

    @Override
    public void onDataReady(byte[] data) {
        // Bytes from the listener are saved by a task on the UI handler.
        this.uiHandler.post(new SaveRecordTask(this, data));
    }

    @Override
    public void onScrollStart() {
    }

    @Override
    public void onResult(int resultCode, boolean success) {
        this.uiHandler.post(new ToastResultTask(this, resultCode));
    }

    @Override
    public void onLoadComplete(ImageLoader imageLoader) {
    }

    @Override
    public void onAnchorPlay(Anchor anchor) {
        AnchorAdapter volumeButtonOnLongPress = this.anchorAdapter;
        PlayerState playerState = PlayerState.PAUSED;
        GridView gridView = this.gridView;
        int n = this.selectedPosition;
        volumeButtonOnLongPress.updateSelection(n, playerState, gridView);
    }

    /**
     * The text must not be null; the cursor ends up after the last character.
     */
    public void setEditorText(String text) {
        this.editText.setText("");
        this.editText.setText(text);
        this.editText.setSelection(text.length());
    }

    @Override
    public void onScrollStop() {
    }

    @Override
    public void onRightEdgeReached() {
        // Fetches the next anchor page; requestExamples does nothing once all anchors are loaded.
        requestExamples();
    }

    @Override
    public void onCreated() {
        this.audioUploader = new SampleExtractor();
        ScreenSize size = DisplayUtils.getScreenSize((Activity) this.context);
        this.audioUploader.setListener(this);
        // The created clip's output path and byte size go to the extractor, together with the
        // screen width.
        this.audioUploader.startExtraction(this.clipGenerator.getName(), this.clipGenerator.getByteSize(), size.width);
    }

    @Override
    public void onReset() {
    }

    @Override
    protected View buildContentView() {
        this.setTitle(this.ownerName);
        LayoutInflater layoutInflater = this.inflater;
        this.contentView = layoutInflater.inflate(R.layout.create_new_text, null);
        this.anchorScroller = (CustomHorizontalScrollView) this.contentView.findViewById(R.id.anchor_scroller);
        this.anchorScroller.setScrollListener(this);
        this.anchorScroller.setOnTouchListener(new ScrollerTouchListener(this));
        this.anchorScroller.setScrollState(CustomHorizontalScrollView.STATE_SCROLLING);
        this.editText = (EditText) this.contentView.findViewById(R.id.edit_tts_ring);
        this.clearLayout = (LinearLayout) this.contentView.findViewById(R.id.words_count_and_clear_layout);
        this.wordCountView = (TextView) this.contentView.findViewById(R.id.words_count_tv);
        this.clearLayout.setOnClickListener(new ClearInputClickListener(this));
        // The remaining count is the maximum minus the Chinese characters in the initial text.
        // Example: max 50 with 12 counted shows 38.
        int maxTtsLength = ClientConfig.getInstance().getRingMaxLength(this.context);
        EditText editText = this.editText;
        InputFilter[] filterArray = new InputFilter[]{new MaxLengthInputFilter(editText, this.context, 1)};
        this.editText.setFilters(filterArray);
        this.editText.addTextChangedListener(new TextCountWatcher(this.wordCountView, this.context, maxTtsLength, 1));
        if (this.initialText != null) {
            this.setEditorText(this.initialText);
            maxTtsLength -= StringWidthUtil.getChineseCount(this.initialText);
            this.wordCountView.setText(maxTtsLength + "");
        } else {
            this.wordCountView.setText(maxTtsLength + "");
        }
        // userInfo and anchorList are both read from the same holder.
        this.userInfo = CurrentAnchorHolder.getInstance(this.context).getAnchorList();
        this.anchorList = CurrentAnchorHolder.getInstance(this.context).getAnchorList().anchors;
        this.clearThumbnails();
        this.setupAnchorGrid(false);
        this.initDefaults();
        this.examplesView = (TextView) this.contentView.findViewById(R.id.reference_examples);
        SpannableString spannableString = new SpannableString("\u7cbe\u5f69\u793a\u4f8b");
        // The span covers the whole text.
        spannableString.setSpan(new NoOpClickableSpan(this), 0, "\u7cbe\u5f69\u793a\u4f8b".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.examplesView.setText(spannableString);
        this.examplesView.setOnClickListener(new ReferenceExamplesClickListener(this));
        return this.contentView;
    }

    @Override
    protected void onCancelButton() {
        // Any pending request is cancelled and playback stopped before the dialog closes.
        this.cancelRequest();
        if (this.getPlayerService() != null) {
            this.getPlayerService().stop();
        }
        this.dismissDialog();
    }

    @Override
    protected void onCompleteButton() {
        // Storage is checked first; playback is stopped before the text is validated.
        if (!SdCardUtils.checkStorageAvailable(this.context)) {
            return;
        }

        if (this.getPlayerService() != null) {
            this.getPlayerService().stop();
        }
        String string = this.editText.getText().toString().trim();
        boolean bl = this.isTextValid(string);
        if (!bl) {
            return;
        }

        // A cached file that still exists is used directly; a missing file or null path falls back
        // to a cached play URL or synthesis.
        String cachedPath = this.audioController.getCachePath((Anchor) this.anchorList.get(this.selectedPosition), string);
        if (cachedPath != null) {
            File file = new File(cachedPath);
            boolean exists = file.exists();
            if (exists) {
                this.showProgressDialog(-1, true, -1);
                this.generateClip(cachedPath);
            } else {
                this.checkCache();
            }
        } else {
            this.checkCache();
        }
    }

    @Override
    public void registerReceiver() {
        this.uiHandler.post(new SampleErrorTask(this));
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // The receiver is unregistered only when this dialog itself is cancelled; a pending
        // request is cancelled in every case.
        if (dialogInterface == this.dialog) {
            AnchorAudioController musicController = this.audioController;
            Context context = this.context;
            AnchorAudioController.PlayerEventReceiver musicEventReceiver = this.playerEventReceiver;
            musicController.unregisterReceiver(context, musicEventReceiver);
        }
        if (this.pageState != null) {
            this.pageState.cancel();
            this.pageState = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Dismissing the progress dialog cancels the request and the clip. Dismissing the main
        // dialog releases thumbnails, player and receiver, and reports the text only while
        // saveOnDismiss is set.
        if (dialogInterface instanceof TimeoutProgressDialog) {
            this.cancelRequest();
            this.stopClip();
        } else if (dialogInterface instanceof BaseDialog) {
            clearPlayer();
            this.clearThumbnails();
            System.gc();
            if (this.textSelectListener != null && this.saveOnDismiss) {
                String string3 = this.editText.getText().toString();
                this.textSelectListener.onSongFailed(string3);
            }
            if (this.getPlayerService() != null) {
                this.getPlayerService().stop();
            }
            this.audioController.unregisterReceiver(this.context, this.playerEventReceiver);
            this.dialog = null;
        }
    }

    @Override
    public void onHttpRequestCompleted(ApiResult result, int i) {
        // Null results are dropped; a non-null result is handled on the UI handler.
        if (result != null) {
            this.uiHandler.post(new ResponseHandler(this, result, i));
        }
    }

    @Override
    public void onHttpRequestError(int i, int n, String string) {
        this.dismissProgressDialog();
        this.uiHandler.post(new ReferenceTextNetworkErrorToast(this));
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int n, long l) {
        this.selectedPosition = n;
        AnchorAdapter volumeButtonOnLongPress = this.anchorAdapter;
        int n2 = this.selectedPosition;
        PlayerState playerState = PlayerState.UNINIT;
        GridView gridView = this.gridView;
        volumeButtonOnLongPress.updateSelection(n2, playerState, gridView);
        String trim = this.editText.getText().toString().trim();
        // Non-blank text toggles playback of that text for the clicked anchor; otherwise
        // play(anchor) is used.
        if (trim != null && ((!"".equalsIgnoreCase(trim)))) {
            AnchorAudioController musicController = this.audioController;
            List anchorList = this.anchorList;
            Anchor anchor = (Anchor) anchorList.get(n);
            musicController.togglePlay(anchor, trim);
        } else {
            AnchorAudioController musicController = this.audioController;
            List anchorList = this.anchorList;
            Anchor anchor = (Anchor) anchorList.get(n);
            musicController.play(anchor);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Never consumes a key event.
        return false;
    }

    @Override
    public void onTimeout(TimeoutProgressDialog progressDialog, int i) {
        // The pending request is cancelled before the timeout toast.
        this.cancelRequest();
        Toast.makeText(this.context, this.context.getString(R.string.network_timeout), Toast.LENGTH_SHORT).show();
    }

    public void setTextSelectListener(SongSaveCallback listener) {
        this.textSelectListener = listener;
    }

    public void releaseThumbnails() {
        // Cancels only the current load and keeps the loader.
        if (this.thumbnailLoader != null) {
            ImageLoader ImageLoader3 = this.thumbnailLoader;
            ImageLoader3.cancelCurrent();
        }
    }

    public void clearPlayer() {
        // Clears the loader and drops it, so later thumbnail tasks are skipped.
        if (this.thumbnailLoader != null) {
            ImageLoader ImageLoader3 = this.thumbnailLoader;
            ImageLoader3.clear();
            this.thumbnailLoader = null;
        }
    }
}
