/*
 * Runs the screen where the user types text, picks a voice (anchor) from a single-row grid that
 * scrolls sideways, and turns the text into an audio work. On completion it looks for a cached
 * preview file for that anchor and text: if one exists it is converted locally through
 * LocalAudioSource, otherwise the server synthesizes the text and the returned mp3 is downloaded
 * into the works directory. More anchors are fetched when the scroller reaches its right edge and
 * are merged into the shared anchor list, and the grid and avatar loader are rebuilt after each
 * merge. Network replies come back through onHttpRequestCompleted, chosen by session id, and work
 * triggered by callbacks is posted with runOnUiThread. Sample texts need a category request and
 * then a content request, and are cached in TextResultCache before ReferenceTextActivity opens.
 */
package com.iflytek.ui.create;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.control.CustomHorizontalScrollView;
import com.iflytek.shring.R;
import com.iflytek.ui.ReferenceTextActivity;

import java.io.File;
import java.util.List;

import unnamed.AnchorAdapter;
import unnamed.LocalAudioSource;
import unnamed.AnchorScrollerTouchListener;
import unnamed.ReferenceExamplesClickSpan;
import unnamed.TextActivityCallback;
import unnamed.ToastMessageRunnable;
import unnamed.NetworkErrorRunnable;
import unnamed.DownloadCompleteRunnable;
import unnamed.ReturnWorkRunnable;
import unnamed.CreateFailedRunnable;
import unnamed.Mp3Converter;
import unnamed.TaskListener;
import unnamed.AnchorListManager;
import unnamed.CurrentAnchorHolder;
import unnamed.TextResultCache;
import unnamed.ClientConfig;
import unnamed.DownloadController;
import unnamed.CompleteListener;
import unnamed.StoragePaths;
import unnamed.ConfigUpdateHandler;
import unnamed.BitmapSizeProcessor;
import unnamed.Logger;
import unnamed.DisplayUtils;
import unnamed.ImageLoader;
import unnamed.ImageLoaderListener;
import unnamed.DownloadInfo;
import unnamed.RequestSender;
import unnamed.HttpRequest;
import unnamed.DiyRingByTtsRequest;
import unnamed.TtsResult;
import unnamed.TtsAudioDownloadRunnable;
import unnamed.AnchorPageRunnable;
import unnamed.HttpRequestListener;
import unnamed.ApiResult;
import unnamed.AnchorListRequest;
import unnamed.AnchorList;
import unnamed.Anchor;
import unnamed.TextCategoryListRequest;
import unnamed.TextCategoryListResult;
import unnamed.TextCategory;
import unnamed.TextContentListRequest;
import unnamed.TextContentListResult;
import unnamed.PlayerState;
import unnamed.HorizontalScrollListener;
import unnamed.TimeoutProgressDialog;
import unnamed.MaxLengthInputFilter;
import unnamed.TextCountWatcher;

// 文字转换界面
public class CreateNewTextActivity extends BaseCreateActivity implements TaskListener, View.OnClickListener, AdapterView.OnItemClickListener, CompleteListener, ImageLoaderListener, HttpRequestListener, HorizontalScrollListener{
	/**
	 * Text to synthesize; its length filter and word counter are attached in initViews.
	 */
	private EditText inputText;
	private View clearLayout; // 清除按钮外围布局
	private TextView wordCountView; // 字数统计视图
	private TextView referenceExamplesView; // 参考示例点击区域
	private CustomHorizontalScrollView anchorScroller; // 发音人横向滚动视图
	private GridView anchorGridView; // 发音人列表视图
	private AnchorAdapter anchorAdapter;
	private ImageLoader avatarLoader; // 头像加载器
	private boolean saveOnDestroy = true;
	/**
	 * Receiver returned by registerReceiver in onCreate and handed back to unregisterReceiver in
	 * onDestroy.
	 */
	private AnchorAudioController.PlayerEventReceiver playerEventReceiver;
	/**
	 * Gives the play URL and cache path for an anchor and text pair and plays previews; it is
	 * created after initViews, so initViews must not use it.
	 */
	private AnchorAudioController audioController;
	private String exampleText = null;
	
	/**
	 * Shared cache for the category list and per-category content lists, assigned at the end of
	 * onCreate.
	 */
	private TextResultCache ttsManager = null;
	/**
	 * Reassigned by setupAnchorGrid to the holder's list; applyAnchorResponse merges new pages
	 * into it.
	 */
	private AnchorList anchorResponse; // 保存主播列表的数据
	// 文字转换任务
	private LocalAudioSource ttsTask = null;
		
	/**
	 * Kept so the content reply can key the cache by the id of the first category.
	 */
	private TextCategoryListResult lastResponse = null;
	/**
	 * Positions here match grid positions and selectedIndex, because the adapter is built on this
	 * same list.
	 */
	private List anchorList; // 发音人列表
	
	private int chunkIndex = -1; // 上一次请求的发音人起始位置，-1表示没有请求
	private int pendingIndex = -1;
	private Mp3Converter pendingTask = null;
	private boolean pendingFlag = false;
	private String pendingText = null;
	
	/**
	 * Grid position of the chosen anchor; it defaults to 0, so the first anchor is used until the
	 * user taps another. It must stay below anchorList.size().
	 */
	private int selectedIndex = 0;
	/**
	 * Handle of the latest network request; each new request overwrites it, so cancelRequest can
	 * only cancel the most recent one.
	 */
	private HttpRequest actionListener = null;
	
	/**
	 * Static accessors give helper runnables and listeners access to private members of this
	 * activity.
	 */
	public static CustomHorizontalScrollView getScroller(CreateNewTextActivity activity){
		return activity.anchorScroller;
	}
	
	public static void startSynthesisFrom(CreateNewTextActivity activity, String pcmPath){
		activity.startSynthesis(pcmPath);
	}
	
	/**
	 * Merges one page of anchors. The avatar loader is paused, each anchor not already present is
	 * added and its avatar is queued, then loading resumes and the grid is rebuilt with a
	 * half-column shift. A null or empty response changes nothing.
	 */
	private void applyAnchorResponse(AnchorList response) {
		if (response != null && response.getAnchorCount() > 0) {
			pauseAvatars();
			int count = response.getAnchorCount();
			List anchors = response.getAnchors();
			boolean isAdd = false;
			Anchor anchor = null;
			for (int index = 0; index < count; ++index) {
				anchor = (Anchor) anchors.get(index);
				isAdd = anchorResponse.addAnchorIfAbsent(anchor);
				// 添加新加的发音人
				if (isAdd && avatarLoader != null) {
					// 添加新加的发音人头像加载任务
					avatarLoader.addTask(anchor.picUrl, anchor.id,
							StoragePaths.getInstance().getResourcePath(anchor.picUrl, "anchor", anchor.id));
				}
			}
			resumeAvatars();
			setupAnchorGrid(true);
		}
	}
	
	/**
	 * Builds a grid with one column per anchor, each column being the screen width divided by 3.5.
	 * It is wrapped in a layout whose width is count × column width, so the row is wider than the
	 * screen and the scroller pans across it. For example, on a 1080 px screen the column width is
	 * 308 (1080 / 3.5 = 308.57, truncated), and 10 anchors give 3080 px.
	 */
	private void setupAnchorGrid(boolean nextPage) {
		anchorResponse = CurrentAnchorHolder.getInstance((Context) this).getAnchorList();
		anchorList = CurrentAnchorHolder.getInstance((Context) this).getAnchorList().anchors;
		int width = (int) (DisplayUtils.getScreenSize(this).width / 3.5f);
		int totalWidth = anchorList.size() * width;
		anchorGridView = (GridView) LayoutInflater.from(this).inflate(
				R.layout.single_line_anchor_gridview, null);
		int anchorCount = anchorList.size();
		anchorGridView.setColumnWidth(width);
		anchorGridView.setNumColumns(anchorCount);
		anchorAdapter = new AnchorAdapter(this, anchorList, width, null);
		anchorGridView.setAdapter(anchorAdapter);
		anchorGridView.setOnItemClickListener(this);
		LinearLayout anchorLayout = new LinearLayout(this);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(totalWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		anchorLayout.setLayoutParams(lp);
		anchorLayout.addView(anchorGridView);
		LinearLayout layout = (LinearLayout) findViewById(R.id.acnhor_container_layout);
		layout.removeAllViews();
		layout.addView(anchorLayout);
		// 向右移动0.5个单位
		if (nextPage) {
			// With a 308 px column this scrolls by 154 px.
			anchorScroller.scrollBy(width / 2, 0);
		}
		anchorScroller.resetContentWidth();
		// Runs last because it reads anchorList, which was reassigned above.
		refreshAvatars();
	}
	
	public static void applyAnchorResponseOf(CreateNewTextActivity activity, AnchorList response){
		activity.applyAnchorResponse(response);
	}
	
	public static void refreshReference(CreateNewTextActivity activity){
		activity.checkReferenceAndSubmit();
	}
	
	public static LocalAudioSource getTtsTask(CreateNewTextActivity activity){
		return activity.ttsTask;
	}
	
	private void saveText(String text){
	}
	
	/**
	 * Creates a fresh conversion task for pcmFileName using the current text and the selected
	 * anchor, then converts filePath. Progress comes back through the TaskListener callbacks
	 * onCreated, onResult and onReset.
	 */
	private void startSynthesis(String filePath){
		ttsTask = new LocalAudioSource(this, pcmFileName, 1);
		ttsTask.setText(inputText.getText().toString());
		ttsTask.setAnchorId(((Anchor) anchorList.get(selectedIndex)).id);
		ttsTask.setListener(this);
		ttsTask.setSourcePath(filePath);
		ttsTask.startConversion();	
	}
	
	private void initViews() {
		setContentLayout(R.layout.create_new_text);
		setTitleText("写一段");
		anchorScroller = (CustomHorizontalScrollView) findViewById(R.id.anchor_scroller);
		anchorScroller.setScrollListener(this);
		anchorScroller.setOnTouchListener(new AnchorScrollerTouchListener(this));
		inputText = (EditText) findViewById(R.id.edit_tts_ring);
		clearLayout = findViewById(R.id.words_count_and_clear_layout);
		wordCountView = (TextView) findViewById(R.id.words_count_tv);
		clearLayout.setOnClickListener(this);
		// anchorScroller must already be assigned here, because setupAnchorGrid calls scrollBy and
		// resetContentWidth on it.
		setupAnchorGrid(false);
		String defaultText = defaultText();
		// Base name from the intent extra "tts_file"; the local conversion uses it and the
		// download saves to it with ".mp3" added.
		pcmFileName = getIntent().getStringExtra("tts_file");
		deleteLocalFile(getPcmPath());		
		deleteLocalFile(getPcmPath());
		// 输入文字的过滤器
		inputText.setFilters(new InputFilter[] { new MaxLengthInputFilter(inputText, this, 1) });
		// The word counter is capped at the ring maximum length from ClientConfig.
		inputText.addTextChangedListener(new TextCountWatcher(wordCountView, this, ClientConfig.getInstance().getRingMaxLength(this), 1));
		// Set after the watcher is added so that the counter reflects the initial text.
		inputText.setText(defaultText);
		referenceExamplesView = (TextView) findViewById(R.id.reference_examples);
		final String refText = "精彩示例";
		SpannableString span = new SpannableString(refText);
		ReferenceExamplesClickSpan clickListener = new ReferenceExamplesClickSpan(this);
		// The click span covers the whole label, so tapping any part of it triggers the span.
		span.setSpan(clickListener, 0, refText.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		referenceExamplesView.setText(span);
		// 使链接可点击
		referenceExamplesView.setMovementMethod(new LinkMovementMethod());
	}
	
	/**
	 * Discards any existing loader, then creates a new one with the default_singer placeholder
	 * processor and queues every anchor's avatar. Finished bitmaps arrive in onBitmapLoaded.
	 */
	private void refreshAvatars() {
		if(avatarLoader != null){
			avatarLoader.clear();
		}
		BitmapSizeProcessor avatarProcessor = new BitmapSizeProcessor(this, R.drawable.default_singer);
		avatarLoader = new ImageLoader(this);
		avatarLoader.setBitmapProcessor(avatarProcessor);
		avatarLoader.addListener(this);
		StoragePaths paths = StoragePaths.getInstance();
		for (int index = 0; index < anchorList.size(); ++index) {
			Anchor anchor = (Anchor) anchorList.get(index);
			String savePath = paths.getResourcePath(anchor.getPicUrl(),
					"anchor", anchor.id);
			avatarLoader.addTask(anchor.getPicUrl(), anchor.id, savePath);
		}
		avatarLoader.restart();
	}
	
	private void resumeAvatars() {
		if (avatarLoader != null) {
			avatarLoader.resume();
		}
	}

	/**
	 * Both helpers do nothing once the loader has been released.
	 */
	private void pauseAvatars() {
		if (avatarLoader != null) {
			avatarLoader.cancelCurrent();
		}
	}	
	
	/**
	 * Nulling the field makes later pause and resume calls skip the loader.
	 */
	private void releaseAvatars() {
		if (avatarLoader != null) {
			avatarLoader.clear();
			avatarLoader = null;
		}
	}
	
	private String defaultText(){
		return "";
	}
	
	/**
	 * Uses the trimmed text. When the controller has no play URL for the selected anchor and this
	 * text, the server synthesizes the text; otherwise the known URL is downloaded directly.
	 */
	private void submitText(){
		String text = inputText.getText().toString().trim();
		// 获得文件url
		String url = audioController.getPlayUrl((Anchor) anchorList.get(selectedIndex), text);
		if (url == null || "".equals(url.trim())) {
			// Not previewed yet: the server reads the text first, and its audio url comes back as 76.
			DiyRingByTtsRequest request = new DiyRingByTtsRequest();
			request.setCacheable(false);
			request.setTextContent(text);
			request.setAnchorId(((Anchor) anchorList.get(selectedIndex)).id);
			actionListener = new ConfigUpdateHandler(null).start(request, this, request.getBaseUrl(), this);
			// Tag 0 means cancelling the dialog cancels the network request held in
			// actionListener.
			showProgressDialog(-1, true, 0);
			return;
		}
		downloadAudio(url);
	}

	/**
	 * Saves the file into the works directory as pcmFileName plus ".mp3"; completion is reported
	 * to onComplete.
	 */
	public void downloadAudio(String url) {
		DownloadInfo info = new DownloadInfo();
		info.setUrl(url);
		info.setFileName(pcmFileName + ".mp3");
		String file = StoragePaths.getInstance().getMyWorksDir();
		
		DownloadController downloader = new DownloadController(this, file);
		downloader.download(info);
		downloader.setCompleteListener(this);
	}

	/**
	 * Opens the reference screen straight away only when the first category has an id and its
	 * cached list has at least one entry. In every other case, such as having categories but no
	 * cached content, it fetches the categories first.
	 */
	private void checkReferenceAndSubmit() {
		boolean isOpen = false;
		if (ttsManager.getConfig() != null) {
			List categories = ttsManager.getConfig().getCategories();
			if (categories.size() > 0) {
				TextCategory category = (TextCategory) categories.get(0);
				if (category != null && category.id != null) {
					TextContentListResult cached = ttsManager.getCached(category.id);
					int contentSize = (cached != null ? cached.getContents().size() : 0);
					if (contentSize > 0) {
						openReferenceActivity();
						isOpen = true;
					}
				}
			}
		}
		if (!isOpen) {
			startTimedRequest();
		}
	}
	
	private void startTimedRequest() {
		TextCategoryListRequest request = new TextCategoryListRequest();
		request.setStart(0);
		ConfigUpdateHandler loadAction = new ConfigUpdateHandler(null);
		actionListener = loadAction.start(request, this, request.getBaseUrl(),
				this);
		// The dialog spans two requests, because it is dismissed only after the content reply that
		// the category reply triggers. For example, a 20000 ms handler timeout gives 50000 ms.
		final int timeout = loadAction.getTimeout() + 30000;
		showProgressDialog(timeout, true, 0);
	}	
	/**
	 * Fetches only when the server total exceeds the loaded count, starting at that count. For
	 * example, with a total of 30 and 20 loaded, the request starts at 20. The reply arrives as
	 * session 71.
	 */
	private void requestNextChunk() {
		if (anchorResponse.getTotal() > anchorResponse.getAnchorCount()) {
			chunkIndex = anchorResponse.getAnchorCount();
			AnchorListRequest request = new AnchorListRequest();
			request.setStart(chunkIndex);
			ConfigUpdateHandler loadAction = new ConfigUpdateHandler(
					new TextActivityCallback(this));
			actionListener = loadAction.start(request, this,
					request.getBaseUrl(), this);
			showProgressDialog(loadAction.getTimeout(), true, 0);
		}
	}
	
	private void cancelRequest(){
		if(actionListener != null){
			actionListener.cancel();
			actionListener = null;
		}
	}
	
	private void openReferenceActivity(){
		Intent intent = new Intent(this, ReferenceTextActivity.class);
		// Request code 1; the chosen text comes back in onActivityResult.
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onCancelClick() {
		
	}

	@Override
	public void onLoadStart(ImageLoader loader) {
		
	}

	@Override
	public void onItemError(ImageLoader loader, String id, int errorCode) {
		
	}

	/**
	 * If no anchors are loaded yet, it falls back to the manager's list. It stores the bitmap on
	 * the anchor with a matching id and refreshes the grid; an unknown id only triggers the
	 * refresh.
	 */
	@Override
	public void onBitmapLoaded(ImageLoader loader, String id, Bitmap bitmap) {
		if (anchorResponse == null || anchorResponse.getAnchorCount() <= 0) {
			anchorResponse = AnchorListManager.getInstance(this).getAnchorList();
		}
		List anchors = anchorResponse.getAnchors();
		if (anchors != null) {
			Anchor anchor = null;
			for (int index = 0; index < anchors.size(); ++index) {
				anchor = (Anchor) anchors.get(index);
				if (id.equals(anchor.id)) {
					anchor.bitmap = bitmap;
					break;
				}
			}
		}
		anchorAdapter.notifyDataSetChanged();		
	}

	@Override
	public void onComplete(DownloadInfo downloadInfo) {
		// Completion is posted to the UI thread before any views are touched.
		runOnUiThread(new DownloadCompleteRunnable(this));
	}
	
	@Override
	public void onScrollStart() {
	
	}

	@Override
	public void onResult(int returnCode, boolean hasResult) {
		// Posts the failure handling whatever returnCode and hasResult are.
		runOnUiThread(new CreateFailedRunnable(this));
	}

	@Override
	public void onLoadComplete(ImageLoader loader) {
		
	}

	@Override
	public void onScrollStop() {
		
	}

	@Override
	public void onRightEdgeReached() {
		// Reaching the right edge is the only trigger shown for loading the next anchor page.
		requestNextChunk();
	}

	@Override
	public void onCreated() {
		// Conversion success is posted to the UI thread as well.
		runOnUiThread(new ReturnWorkRunnable(this));
	}

	@Override
	public void onReset() {
		
	}

	/**
	 * If a cache file exists for the selected anchor and text, it shows a conversion dialog (tag
	 * -1) and converts that file locally. A null path or a missing file falls back to submitText.
	 */
	@Override
	protected void onCompleteClick() {
		String text = inputText.getText().toString().trim();
		String path = audioController.getCachePath((Anchor) anchorList.get(selectedIndex), text);
		if (path != null) {
			File sourceFile = new File(path);
			if (sourceFile.exists()) {
				showProgressDialog(-1, true, -1);
				startSynthesis(path);
			} else {
				submitText();
			}
		} else {
			submitText();
		}
	}

	/**
	 * Only RESULT_OK is handled, and super is called only in that case; the sample text in the
	 * "creat_work" extra replaces the input.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			super.onActivityResult(requestCode, resultCode, data);
			if(data != null){
				exampleText = data.getStringExtra("creat_work");
				inputText.setText("");
				inputText.setText(exampleText);
			}
		}		
	}

	/**
	 * The dialog tag chooses what to abort: -1 resets the conversion task and 0 cancels the
	 * network request. Any other tag is ignored.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		if (dialog == progressDialog) {
			int which = progressDialog.getTag();
			switch (which) {
			case -1: // 文字转换
				if (ttsTask != null) {
					ttsTask.init();
				}
				break;
			case 0: // 网络请求
				cancelRequest();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == clearLayout){ // 清除界面文本
			inputText.setText("");
		}
	}

	/**
	 * initViews runs before audioController and ttsManager are assigned, so any code reached from
	 * it must not use either of them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		audioController = new AnchorAudioController(this);
		playerEventReceiver = audioController.registerReceiver(this);
		ttsManager = TextResultCache.getInstance();
	}
	
	/**
	 * The receiver is unregistered and the avatar loader released, so no avatar callbacks reach
	 * the destroyed activity through it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(saveOnDestroy){
			saveText(inputText.getText().toString());
		}
		audioController.unregisterReceiver(this, playerEventReceiver);
		releaseAvatars();
	}
	
	/**
	 * A null response is ignored, and an unsuccessful one shows a toast. Successful responses are
	 * handled by session id, with each branch casting to the type it expects.
	 */
	@Override
	public void onHttpRequestCompleted(ApiResult response, int sessionId) {
		if (response != null) {
			if (response.isSuccess()) {
				switch (sessionId) {
				case 71:
					// A page of anchors, merged on the UI thread.
					runOnUiThread(new AnchorPageRunnable(this, (AnchorList) response));
					break;
				// Stores the category list, then requests the first category's contents from
				// position 0; the progress dialog stays open.
				case 73:
					lastResponse = (TextCategoryListResult) response;
					ttsManager.setConfig(lastResponse);
					// Only the first category is used; an empty list ends the request here.
					if (lastResponse.getCategories().size() <= 0) {
						dismissProgressDialog();
						Logger.log("testuser", "服务器返回包有问题");
						break;
					}
					TextCategory category = (TextCategory) lastResponse.getCategories().get(0);
					String categoryId = category.id;
					TextContentListRequest request = new TextContentListRequest();
					request.setCategoryId(categoryId);
					request.setStart(0);
					actionListener = RequestSender.sendRequest(request, this, request.getBaseUrl(), this);
					break;
				// The synthesis reply carries the audio URL, which is then downloaded.
				case 76:
					dismissProgressDialog();
					runOnUiThread(new TtsAudioDownloadRunnable(this, ((TtsResult) response).getAudioUrl()));
					break;
				// Non-empty contents are cached under the first category id and the reference
				// screen opens; it returns early so no break is reached.
				case 74:
					dismissProgressDialog();
					TextContentListResult contentListReult = (TextContentListResult) response;
					int contentCount = contentListReult.getContents().size();
					if (contentCount > 0) {
						// 向内存缓存数据
						ttsManager.putCached(((TextCategory) lastResponse
										.getCategories().get(0)).id, contentListReult);
						openReferenceActivity();
						return;
					} else {
						Logger.log("testuser", "服务器返回包有问题");
					}
					break;
				default:
					break;
				}
			} else {
				runOnUiThread(new ToastMessageRunnable(this, response));
			}
		}
		
	}

	@Override
	public void onHttpRequestError(int transactionId, int errCode,
			String errorInfo) {
		// Every request error shows the same network error, whatever the code.
		runOnUiThread(new NetworkErrorRunnable(this));
	}

	/**
	 * The tapped position becomes the selected anchor. With no text, the anchor's sample is
	 * played; with text, playback of that anchor reading the text is toggled. The selection
	 * highlight is updated in both cases.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		String text = inputText.getText().toString().trim();
		selectedIndex  = position;
		// 没有输入文本时
		if(text == null || "".equalsIgnoreCase(text)){
			audioController.play((Anchor)anchorList.get(position));
		}		
		anchorAdapter.updateSelection(position, PlayerState.UNINIT, anchorGridView);
		if(!"".equalsIgnoreCase(text)) audioController.togglePlay((Anchor)anchorList.get(position), text);
	}

	/**
	 * Stops the avatar currently loading and hides the soft keyboard while the screen is not in
	 * front.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		pauseAvatars();
		// 隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumeAvatars();
	}

	/**
	 * Cancels the pending request before showing the timeout toast, so a late reply has no request
	 * handle left to act on.
	 */
	@Override
	public void onTimeout(TimeoutProgressDialog event, int timeout) {
		cancelRequest();
		Toast.makeText(this, getString(R.string.network_timeout),
				Toast.LENGTH_SHORT).show();
	}	
}
