/*
 * Shows a horizontal strip of featured rings above a category gallery and a paged ring list, and a
 * search box whose results are loaded into that same list. A tap on a featured cell or a list row
 * goes through playRing. It plays a cached file, or streams from the URL into a temp path, on the
 * player obtained from MenuActivity. FineRingPlayerEventReceiver turns player broadcasts into
 * onPlaybackStarted and onPlaybackStopped, which repaint the cell named by sourceType (0 featured,
 * 1 list), sourcePosition and sourceCategory. Setting a color ring, ringtone, alarm or SMS sound
 * first checks the account; without one it records pendingAction and opens a login flow that
 * onActivityResult, onFinished or retryPendingAction resume. HTTP and download callbacks are
 * posted to the UI thread as tasks that reach this screen's fields through the static accessors at
 * the end.
 */
package com.iflytek.ui.finering;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.control.CustomHorizontalScrollView;
import com.iflytek.control.dialog.PhoneLoginDialog;
import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;
import com.iflytek.ui.CustomBaseActivity;
import com.iflytek.ui.LoginAndBindActivity;
import com.iflytek.ui.MenuActivity;
import com.iflytek.ui.setring.SetSpecialRingActivity;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ServiceLocator;
import unnamed.SetRingBusiness;
import unnamed.OnSubscribeRequiredListener;
import unnamed.OnErrorMessageListener;
import unnamed.SetRingListener;
import unnamed.OpenRingBusiness;
import unnamed.CompletionCallback;
import unnamed.ScriptEventListener;
import unnamed.AppSettings;
import unnamed.ContactsState;
import unnamed.RingGalleryAdapter;
import unnamed.GalleryItemListener;
import unnamed.FineRingRequestListener;
import unnamed.FineRingContactLoadListener;
import unnamed.ResultTextProvider;
import unnamed.FineRingResultTask;
import unnamed.FineRingNetworkErrorTask;
import unnamed.FineRingPlayerCancelListener;
import unnamed.PlayTimeoutListener;
import unnamed.FineRingToastMessageTask;
import unnamed.FineRingSetRingtoneTask;
import unnamed.ColorRingSetSuccessTask;
import unnamed.SetRingLoginTask;
import unnamed.FineRingLoginRetryListener;
import unnamed.FineRingStartRegisterTask;
import unnamed.ShowMessageTask;
import unnamed.UpdateCounterTask;
import unnamed.SystemBusyTask;
import unnamed.SdNoStorageTask;
import unnamed.SdCheckTask;
import unnamed.FineRingSetRingCompleteTask;
import unnamed.FineRingContactsLoadCallback;
import unnamed.ShowDialogTask;
import unnamed.StringMessageHandler;
import unnamed.FineRingTimeoutHandler;
import unnamed.PlayerHandler;
import unnamed.PageLoadHandler;
import unnamed.ScrollTouchListener;
import unnamed.LayoutListener;
import unnamed.FineRingStreamProvider;
import unnamed.FineRingEntry;
import unnamed.RingDataManager;
import unnamed.FineRingCategoryAdapter;
import unnamed.FineRingListAdapter;
import unnamed.PlaylistActionListener;
import unnamed.StoragePaths;
import unnamed.ConfigUpdateHandler;
import unnamed.DownloadCallback;
import unnamed.SocialShareManager;
import unnamed.SerializableList;
import unnamed.ContactLoader;
import unnamed.DensityUtil;
import unnamed.FileNameUtils;
import unnamed.Logger;
import unnamed.SimManager;
import unnamed.RingtoneFileUtil;
import unnamed.SdCardUtils;
import unnamed.StatisticsUtil;
import unnamed.CallerInputDialog;
import unnamed.ActionListener;
import unnamed.LoginResultListener;
import unnamed.HttpDownloadTask;
import unnamed.HttpDownloadCallback;
import unnamed.DownloadInfo;
import unnamed.HttpRequest;
import unnamed.ApiResult;
import unnamed.RequestSender;
import unnamed.HttpRequestListener;
import unnamed.AppConfig;
import unnamed.LoginResult;
import unnamed.CategoryRequest;
import unnamed.CategoryList;
import unnamed.Category;
import unnamed.DymDetailRequest;
import unnamed.UserProfile;
import unnamed.RingTaobaoListRequest;
import unnamed.RingTaobaoListResponse;
import unnamed.FineRingItem;
import unnamed.LoadMoreScrollListener;
import unnamed.SearchResourceRequest;
import unnamed.SearchResult;
import unnamed.SetColorRingV3Request;
import unnamed.ShareUrlResponse;
import unnamed.SetLocalRingRequest;
import unnamed.SetEnjoyWorkRequest;
import unnamed.LoadMoreResultCallback;
import unnamed.PlayerState;
import unnamed.MediaSource;
import unnamed.LocalFileSource;
import unnamed.UrlSource;
import unnamed.AccountSession;
import unnamed.HorizontalScrollListener;
import unnamed.TimeoutProgressDialog;

public class FineRingActivity extends CustomBaseActivity implements OnSubscribeRequiredListener, OnErrorMessageListener,
		SetRingListener, CompletionCallback, ScriptEventListener, GalleryItemListener, View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, PlaylistActionListener, DownloadCallback,
		LoginResultListener, HttpDownloadCallback, LoadMoreResultCallback, HorizontalScrollListener {

	/**
	 * Built by initImageFetcher with a target width of one third of the screen, the same width as
	 * a featured column; its caches are cleared and closed in onDestroy.
	 */
	private ImageFetcher imageFetcher;
	private LinearLayout scrollerLayout;
	private ImageView backButton;
	private CustomHorizontalScrollView featuredScrollView;
	private LinearLayout gridContainer;
	/**
	 * Handle of the last paging request sent by loadMoreFeatured.
	 */
	private HttpRequest featuredRequest;
	private GridView anchorGridView;
	private RingGalleryAdapter galleryAdapter;
	private RelativeLayout.LayoutParams gridLayoutParams = null;
	private RelativeLayout.LayoutParams listLayoutParams = null;
	/**
	 * Listener for follow-up page requests (more categories, more featured rings, more list rows);
	 * first-page and detail requests pass this activity instead, so their results arrive in
	 * onHttpRequestCompleted.
	 */
	private HttpRequestListener httpListener = new FineRingRequestListener(this);
	/**
	 * Set as the callback on the dialogs that showSetRingLoginDialog opens.
	 */
	private ActionListener loginActionListener = new FineRingLoginRetryListener(this);
	/**
	 * The featured-ring page; featuredList always holds its items once it has been read.
	 */
	private RingTaobaoListResponse featuredResponse = null;
	private HttpRequest searchRequest;
	private HttpRequest supportRequest;
	/**
	 * Its getTotal is compared with categoryList.size() to decide whether loadMoreFeatured still
	 * has categories to fetch.
	 */
	private CategoryList categoryResponse = null;
	private FineRingCategoryAdapter categoryAdapter;
	/**
	 * Together with enjoyType, kept so that onActivityResult can send the same like request again
	 * after a login started for action 3.
	 */
	private String enjoyId;
	private String enjoyType;
	private Gallery categoryGallery;
	private RelativeLayout upDownButton;
	private ViewGroup listContainer;
	/**
	 * Compared by reference with sourceCategory to tell whether the list on screen is the one
	 * whose row is playing.
	 */
	private Category selectedCategory = null;
	private ImageView expandArrow;
	private RelativeLayout searchLayout;
	private ImageView searchButton;
	private EditText searchEditText;
	/**
	 * Non-null only between registerPlayerReceiver and unregisterPlayerReceiver, which keeps both
	 * calls idempotent.
	 */
	private FineRingPlayerEventReceiver playerReceiver;
	/**
	 * Package-private because FineRingPlayerEventReceiver reads and clears it; only broadcasts
	 * about this item change the cells of this screen.
	 */
	MediaSource currentPlayable;
	/**
	 * finalPath and tempPath are set only while a ring is streamed; the receiver moves the temp
	 * file to finalPath when the stream ends, and both are reset to null afterwards or when a
	 * cached file is played.
	 */
	String finalPath;
	String tempPath;
	private ListView listView;
	private RingTaobaoListResponse ringListResponse = null;
	private FineRingItem clickedRing = null;
	private FineRingListAdapter ringListAdapter;
	private View footerView;
	/**
	 * Ring type code: setRingAs maps "0" to ringtone, "1" to alarm and "2" to SMS sound, and
	 * updateSetButtons and shareSetRing also treat "3" like "0"; updateSetButtons needs it
	 * non-null.
	 */
	private String setType = null;
	private Thread downloadThread;
	private HttpDownloadTask downloader;
	private DownloadInfo downloadTask;
	private FineRingEntry detailEntry;
	/**
	 * Action to resume after login: 1 means color ring (setRingAsDefault), 2 means local ring type
	 * (setRingType), 3 means like (requestEnjoyWork), and -1 means none.
	 */
	private int pendingAction = -1;
	public ContactLoader contactLoader;
	private ImageView categoryLeftArrow;
	private ImageView categoryRightArrow;
	/**
	 * Origin of the current set or download; openContactPicker reads its index as -1 for the
	 * featured strip, -2 for the search list, otherwise a category position.
	 */
	private FineRingEntry setRequest;

	/**
	 * Target of the last requestEnjoyWork call, with the requested like state in its selected
	 * field.
	 */
	private FineRingEntry alarmRequest;

	private FineRingEntry likeRequest;
	private TextView searchFailedText;
	/**
	 * Last search page; it supplies the keyword and page number that loadMoreSearch continues
	 * from.
	 */
	private SearchResult ringPage;
	private ProgressBar loadingProgressBar;
	/**
	 * sendMessageWithText posts non-null strings to it as message 0.
	 */
	protected Handler messageHandler = new StringMessageHandler(this);
	/**
	 * Receives the delayed message 0 that scheduleTimeout arms; hideProgressBar removes it.
	 */
	private Handler delayHandler = new FineRingTimeoutHandler(this);
	/**
	 * Carries the one-second progress tick that schedulePlayProgress posts and cancelPlayProgress
	 * removes.
	 */
	private Handler playProgressHandler = new PlayerHandler(this);
	/**
	 * Receives category selections 200 ms after onItemSelected, as message 1 with the position in
	 * arg1.
	 */
	private Handler selectionHandler = new PageLoadHandler(this);
	private ArrayList featuredList = null;
	private ArrayList categoryList = null;
	private ArrayList ringList = null;
	/**
	 * Sixty-second progress dialog shown while a streamed ring is being prepared.
	 */
	private TimeoutProgressDialog timeoutDialog = null;
	private Category sourceCategory = null;
	/**
	 * -1 means nothing has played yet, 0 the featured strip, 1 the ring list; sourcePosition is
	 * the cell index within that source.
	 */
	private int sourceType = -1;
	private int sourcePosition = -1;
	/**
	 * The list adapter's search mode at the moment list playback began, so a later mode switch
	 * does not highlight a search row for a category ring or the reverse.
	 */
	private boolean searchMode = false;
	/**
	 * featuredLoading, supportLoading and searchLoading each block duplicate paging requests;
	 * tasks clear them through the static setters once a page arrives.
	 */
	private boolean featuredLoading = false;
	private boolean supportLoading = false;
	private boolean searchLoading = false;
	private FineRingItem selectedRing = null;
	private LinearLayout downloadCompleteLayout;
	private ImageView setDefaultRingButton;
	private ImageView setContactRingButton;
	private LinearLayout featuredSetterLayout;
	private TextView featuredLikeCount;
	private ImageView likeFeaturedRing;
	private ImageView featuredViewDetail;
	private LinearLayout featuredInitSetLayout;
	private LinearLayout featuredSetColorRing;
	private LinearLayout featuredSetPhoneRing;
	private LinearLayout featuredSetAlarmRing;
	private LinearLayout featuredSetSmsRing;
	private LinearLayout featuredDownloadLayout;
	private RelativeLayout featuredDownloadProgressLayout;
	private ImageView featuredDownloadControl;
	private ImageView featuredTypeIcon;
	private TextView featuredTypeTitle;
	private TextView featuredDownloadProgressTv;
	/**
	 * Login/bind type set through setPendingLoginType; it chooses which account check decides
	 * whether a pending action resumes.
	 */
	private int pendingLoginType = -1;
	/**
	 * Reset to 0 for each new download; tasks read and write it through getProgressCounter and
	 * setProgressCounter.
	 */
	private int loadingCount = 0;

	/**
	 * Cancels the request held in pendingRequest; called when a dialog is cancelled or times out,
	 * so a late response is not delivered.
	 */
	private void releaseLoader() {
		if (pendingRequest != null) {
			pendingRequest.cancel();
			pendingRequest = null;
		}
	}

	/**
	 * Goes straight to setRingAsDefault; no dialog is built here.
	 */
	private void showSetRingDialog() {
		setRingAsDefault();
	}

	private void setRingAsRingtone() {
		if (setRingType("0")) {

		}

	}

	private void setRingAsAlarm() {
		if (setRingType("1")) {

		}

	}

	private void setRingAsSms() {
		if (setRingType("2")) {

		}
	}

	/**
	 * Toggles the download of selectedRing, not the player: a running download is stopped,
	 * otherwise a new one starts from the beginning. The bar is then redrawn so the control icon
	 * matches.
	 */
	private void togglePlayback() {

		if (isDownloading()) {
			stopDownload();
		} else {
			resumeDownload();
		}

		updateSetButtons();
	}

	/**
	 * Applies the downloaded file as the type in setType, using the same lookup in the ring
	 * directory as setRingAs.
	 */
	private void shareDownloadedRing() {

		setRingAs(downloadTask, setType);
	}

	/**
	 * Fetches contacts on first use and opens the picker from the loader callback; when contacts
	 * are already cached, the picker opens at once.
	 */
	private void loadContacts() {

		if (ContactsState.getInstance().isEmpty()) {
			contactLoader = new ContactLoader();
			contactLoader.load(this, new FineRingContactLoadListener(this));
			showLoadingDialog(0, true);
			Toast.makeText(this, "正在获取通讯录", Toast.LENGTH_LONG).show();
		} else {

			openContactPicker(ContactsState.getInstance().getContacts());
		}
	}

	/**
	 * Swaps the featured strip and the search bar; the arrow icon is reset only when the strip
	 * comes back.
	 */
	private void toggleSearchLayout() {

		if (scrollerLayout.getVisibility() == View.VISIBLE) {
			scrollerLayout.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);

		} else {
			scrollerLayout.setVisibility(View.VISIBLE);
			expandArrow.setImageResource(R.drawable.arrowup);
			searchLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * One-way version of the swap: it only hides the strip, and does nothing if the search bar is
	 * already showing.
	 */
	private void hideSearchLayout() {
		if (scrollerLayout.getVisibility() == View.VISIBLE) {
			scrollerLayout.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Back button order: first clear a visible empty-search message, then leave search results by
	 * reloading the selected category, and only otherwise close the screen.
	 */
	private void handleBack() {

		if (searchFailedText.getVisibility() == View.VISIBLE) {
			showSearchResult(true, null);
		} else if (ringListAdapter != null && ringListAdapter.isSearchMode() && selectedCategory != null) {
			int position = categoryList.indexOf(selectedCategory);
			selectCategory(selectedCategory, position, true);
		} else {
			finish();
		}

	}

	/**
	 * Asks for the next block of categories starting at the number already held; for example a
	 * total of 25 with 10 loaded requests start 10. The flag stays set until a task clears it
	 * through setCategoryLoading.
	 */
	private void loadMoreFeatured() {

		if (!featuredLoading && categoryResponse.getTotal() > categoryList.size()) {
			featuredLoading = true;
			CategoryRequest request = new CategoryRequest();
			request.setCategoryId("FeaturedRingsCategoryId"); // 精选铃音
			request.setStart(categoryList.size());
			featuredRequest = (new ConfigUpdateHandler(null)).start(request, httpListener, request.getBaseUrl(), this);
		}
	}

	/**
	 * Asks for page currentPage + 1 (page 2 sends "3") while featuredResponse.getPageIndex()
	 * exceeds the featured items held; called when the strip is scrolled to its right edge.
	 */
	private void loadMoreSupport() {

		if (!supportLoading && featuredResponse.getPageIndex() > featuredList.size()) {
			supportLoading = true;
			RingTaobaoListRequest request = new RingTaobaoListRequest();
			request.setRequestType(-100);
			request.setCategoryId("support_featured_ring_id"); // 支持精选铃音
			request.setName(String.valueOf(featuredResponse.getCurrentPage() + 1));
			ConfigUpdateHandler handler = new ConfigUpdateHandler(null);
			supportRequest = handler.start(request, httpListener, request.getBaseUrl(), this);
			showLoadingDialog(handler.getTimeout(), true);

		}
	}

	/**
	 * Appends a page to the list: in search mode it repeats the last keyword for the next page,
	 * otherwise it requests the next page of the selected category through httpListener. In both
	 * cases the footer spinner shows until the page arrives.
	 */
	private void loadMoreSearch() {

		if (!searchLoading && ringListAdapter != null) {
			if (ringListAdapter.isSearchMode()) {
				if (ringPage != null && ringPage.getPageIndex() > ringList.size()) {
					searchLoading = true;
					String key = ringPage.getKeyword();
					footerView.setVisibility(View.VISIBLE);
					searchResource(key, ringPage.getCurrentPage() + 1, null, false);
				}

			} else {
				if (ringListResponse.getPageIndex() > ringList.size()) {
					searchLoading = true;
					RingTaobaoListRequest request = new RingTaobaoListRequest();
					request.setType("1");
					request.setCategoryId(selectedCategory.id);
					request.setName(String.valueOf(ringListResponse.getCurrentPage() + 1));
					searchRequest = new ConfigUpdateHandler(null).start(request, httpListener, request.getBaseUrl(), this);
					footerView.setVisibility(View.VISIBLE);
				}
			}

		}
	}

	/**
	 * Creates a fresh dialog only when none is showing, so repeated stream starts do not stack
	 * dialogs; cancel and timeout each get their own listener.
	 */
	private void showLoadingDialog() {

		if (timeoutDialog == null || !timeoutDialog.isShowing()) {
			timeoutDialog = null;
			timeoutDialog = new TimeoutProgressDialog(this, 60000);
			timeoutDialog.setOnCancelListener(new FineRingPlayerCancelListener(this));
			timeoutDialog.setTimeoutListener(new PlayTimeoutListener(this));
			timeoutDialog.show();
		}
	}

	private void dismissPlaybackLoadingDialog() {
		if (timeoutDialog != null) {
			timeoutDialog.dismiss();
			timeoutDialog = null;
		}

	}

	/**
	 * Without a usable account, shows the login prompt with action 1. Otherwise marks
	 * pendingAction 1 and sends the color-ring request for selectedRing, with this activity as
	 * both listener and callback.
	 */
	private void setRingAsDefault() {

		if (!isAccountAvailable()) {
			showSetRingLogin(1);

		} else {
			pendingAction = 1;
			SetColorRingV3Request request = new SetColorRingV3Request(
					AccountSession.getInstance().getAccount().getCustomerCode(), selectedRing.getId(), selectedRing.getType(),
					selectedRing.getTitle(), "-1", true);
			OpenRingBusiness openRingBusiness = ServiceLocator.getInstance().getOpenRingBusiness(null);
			openRingBusiness.setListener(this);
			openRingBusiness.setCallback(this);
			openRingBusiness.start(this, request);

		}
	}

	/**
	 * Usable means an account exists and isRingDisabled is false.
	 */
	private boolean isAccountAvailable() {
		AppConfig account = AccountSession.getInstance().getAccount();
		return account != null && !account.isRingDisabled();
	}

	/**
	 * Resets the playing cell to UNINIT. A list row is touched only if that list is still on
	 * screen: the same category outside search, or search mode both now and when playback started.
	 */
	final void onPlaybackStopped() {

		dismissPlaybackLoadingDialog();
		cancelPlayProgress();

		switch (sourceType) {
		case 0:
			galleryAdapter.updatePlayState(anchorGridView, sourcePosition, PlayerState.UNINIT);
			break;
		case 1:

			if (selectedCategory == sourceCategory && !searchMode) {
				ringListAdapter.setPlaybackState(sourcePosition, PlayerState.UNINIT);

			} else if (searchMode && ringListAdapter.isSearchMode()) {
				ringListAdapter.setPlaybackState(sourcePosition, PlayerState.UNINIT);
			}

			break;
		default:
			break;
		}

	}

	/**
	 * A featured cell restarts its progress bar at 0 and arms the one-second ticker. A list row
	 * cancels the ticker and is marked PLAYING only if its category is still shown; otherwise (-1,
	 * null) clears any highlight in the current list.
	 */
	final void onPlaybackStarted() {

		dismissPlaybackLoadingDialog();

		switch (sourceType) {
		case 0:
			int index = galleryAdapter.getPlayingPosition();
			galleryAdapter.updateProgress(anchorGridView, index, 0);
			galleryAdapter.updatePlayState(anchorGridView, sourcePosition, PlayerState.PLAYING);
			schedulePlayProgress();
			break;
		case 1:

			cancelPlayProgress();
			if (!searchMode && !ringListAdapter.isSearchMode()) {
				if (selectedCategory == sourceCategory) {
					ringListAdapter.setPlaybackState(sourcePosition, PlayerState.PLAYING);
				} else {
					ringListAdapter.setPlaybackState(-1, null);
				}
			} else if (searchMode && ringListAdapter.isSearchMode()) {
				if (selectedCategory == sourceCategory) {
					ringListAdapter.setPlaybackState(sourcePosition, PlayerState.PLAYING);

				} else {
					ringListAdapter.setPlaybackState(-1, null);
				}
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Registered once in onCreate and removed in onDestroy; the player reports its events through
	 * these actions.
	 */
	private void registerPlayerReceiver() {
		if (playerReceiver == null) {
			playerReceiver = new FineRingPlayerEventReceiver(this);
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

			registerReceiver(playerReceiver, filter);
		}

	}

	private void unregisterPlayerReceiver() {

		if (playerReceiver != null) {
			unregisterReceiver(playerReceiver);
			playerReceiver = null;
		}
	}

	/**
	 * Removes any pending scheduleTimeout message before hiding the bar, so an old timeout no
	 * longer arrives after the load has ended.
	 */
	private void hideProgressBar() {
		delayHandler.removeCallbacksAndMessages(null);
		loadingProgressBar.setVisibility(View.GONE);
	}

	/**
	 * One tick a second; updatePlayProgress re-arms it, which keeps the loop running until
	 * cancelPlayProgress removes message 0.
	 */
	private void schedulePlayProgress() {
		playProgressHandler.sendEmptyMessageDelayed(0, 1000L);
	}

	private void cancelPlayProgress() {
		playProgressHandler.removeMessages(0);
	}

	/**
	 * Progress is a percentage: position 15000 of duration 60000 gives 25. The tick is re-armed
	 * only while a player exists.
	 */
	private void updatePlayProgress() {

		PlayerService player = getPlayer();
		if (player != null) {

			int position = player.getCurrentPosition();
			int duration = player.getDuration();

			// A duration of 0 skips the division but still re-arms the ticker.
			if (galleryAdapter != null && duration > 0) {
				int progress = (position * 100) / duration;
				int index = galleryAdapter.getPlayingPosition();
				galleryAdapter.updateProgress(anchorGridView, index, progress);
			}

			schedulePlayProgress();
		}

	}

	/**
	 * Formats both sizes with formatFileSize, for example 512000 and 2048000 give "500.00K/1.95M".
	 */
	public static CharSequence formatProgress(int location, int total) {
		return String.format("%1$s/%2$s", formatFileSize(location), formatFileSize(total));
	}

	/**
	 * Counts above 99999 are shown in units of ten thousand with one decimal and the ".0" dropped:
	 * 123456 gives 12.3 and 100000 gives 10, each with the ten-thousand suffix. Counts of zero or
	 * less show 1 if the item is liked, else 0, all in parentheses.
	 */
	public static String formatLikeCount(FineRingItem item) {
		String result = null;
		int totalLikes = item.getLikeCount();
		String content = null;
		if (totalLikes > 99999) {
			content = String.format("%.1f", (totalLikes / 10000.0F));
			if (content.endsWith(".0")) {
				content = content.substring(0, content.length() - 2);
			}
			result = String.format("(%s万)", content);
		} else {
			if (totalLikes <= 0) {

				if (item.isSelected()) {
					totalLikes = 1;
				} else {
					totalLikes = 0;
				}
			}
			result = String.format("(%d)", totalLikes);
		}

		return result;
	}

	/**
	 * Returns the share URL only when it is non-blank after trimming; otherwise it returns null.
	 */
	private String getDescription(ShareUrlResponse response) {
		String description = null;

		if (response != null) {

			if (response.shareUrl != null && response.shareUrl.trim().length() > 0) {
				description = response.shareUrl;
			}

		}

		return description;
	}

	/**
	 * Looks for the file in the ring directory and strips the extension for the display name
	 * ("Song.mp3" becomes "Song"; with p > 0, ".mp3" stays whole). A missing file or an unknown
	 * type returns without a toast.
	 */
	private void setRingAs(DownloadInfo task, String type) {

		String fileName = task.getFileName();

		File file = new File(StoragePaths.getInstance().getRingDir() + fileName);

		if (file.exists()) {
			boolean result = false;
			int successResId;
			int failedResId;

			int p = fileName.lastIndexOf('.');
			String name = fileName;
			if (p > 0) {
				name = fileName.substring(0, p);
			}

			if ("1".equalsIgnoreCase(type)) {
				result = RingtoneFileUtil.setAlarm(this, file.getAbsolutePath(), name);
				successResId = R.string.set_alarm_success;
				failedResId = R.string.set_alarm_failed;
			} else if ("0".equalsIgnoreCase(type)) {

				result = RingtoneFileUtil.setRingtone(this, file.getAbsolutePath(), name);
				successResId = R.string.set_ringring_success;
				failedResId = R.string.set_ringring_failed;
			} else {
				if ("2".equalsIgnoreCase(type)) {
					result = RingtoneFileUtil.setSms(this, file.getAbsolutePath(), name);
					successResId = R.string.set_sms_success;
					failedResId = R.string.set_sms_failed;
				} else {
					return;
				}

			}

			if (result) {
				Toast.makeText(this, getString(successResId), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, getString(failedResId), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Loads page `page` of the category whose id is in key. This activity is the listener, so the
	 * result arrives in onHttpRequestCompleted, and the list stays hidden until then. splash
	 * suppresses the loading dialog, as on the first screen load.
	 */
	private void loadSearchPage(String key, int count, int page, boolean splash) {

		listView.setVisibility(View.INVISIBLE);

		RingTaobaoListRequest request = new RingTaobaoListRequest();
		if (count > 0) {
			request.setValue(String.valueOf(count));
		}
		request.setType("1");
		request.setCategoryId(key);
		request.setName(String.valueOf(page));

		ConfigUpdateHandler http = new ConfigUpdateHandler(null);
		pendingRequest = http.start(request, this, request.getBaseUrl(), this);
		if (!splash) {
			showLoadingDialog(http.getTimeout(), true);

		}

	}

	/**
	 * Keyword search. A new search (splash true) shows the loading dialog, while paging arms a
	 * silent 30-second timeout instead; type is not sent.
	 */
	private void searchResource(String key, int page, String type, boolean splash) {

		SearchResourceRequest request = new SearchResourceRequest(key);
		request.setName(String.valueOf(page));

		ConfigUpdateHandler http = new ConfigUpdateHandler(null);
		pendingRequest = http.start(request, this, request.getBaseUrl(), this);
		if (splash) {
			showLoadingDialog(http.getTimeout(), true);

		} else {
			scheduleTimeout(30 * 1000, false);
		}
	}

	/**
	 * Posts only when the share setting is on and the account has a profile; each bound share
	 * target gets its own post, and one target's text carries an extra prefix.
	 */
	private void shareRingToWeibo(String ringName, String type) {
		if (AppSettings.load(this).isPostWeibo()) {
			AppConfig config = AccountSession.getInstance().getAccount();
			if (config != null) {
				UserProfile info = config.getExtra();
				if (info != null && ringName != null) {
					String content = String.format(getString(R.string.share_wbcontent_like), getString(R.string.app_name), type,
							ringName);

					if (info.hasBindingOfKindM()) {
						String mentionContent = "@sampleuser " + content;
						SocialShareManager.getInstance().shareToTencentWeibo(this, mentionContent);
					}
					if (info.hasBindingOfKindN()) {
						SocialShareManager.getInstance().shareToSinaWeibo(this, content);
					}

				}
			}
		}
	}

	/**
	 * detailEntry records where the result of the detail screen (request 1000) is written back in
	 * onActivityResult; -1 targets clickedRing. Assumes AccountSession has an account.
	 */
	private void loadRingDetail(String dymid, String artistCode, int groupIndex, int childIndex) {
		detailEntry = new FineRingEntry(this, groupIndex, childIndex);

		String customerCode = AccountSession.getInstance().getAccount().getCustomerCode();
		DymDetailRequest request = new DymDetailRequest(dymid, artistCode, customerCode);
		pendingRequest = RequestSender.sendRequest(request, this, request.getBaseUrl(), this);
		showDefaultLoading(true);

	}

	/**
	 * Target, id and type are stored before the account check, so that after a login for action 3
	 * onActivityResult can replay this call with the same arguments.
	 */
	private void requestEnjoyWork(String ringid, String type, int groupIndex, int childIndex, boolean like) {
		alarmRequest = new FineRingEntry(this, groupIndex, childIndex);
		alarmRequest.selected = like;
		this.enjoyId = ringid;
		this.enjoyType = type;

		AppConfig account = AccountSession.getInstance().getAccount();
		if (account == null || account.isRingDisabled()) {
			startLoginForResult(3);
		} else {
			SetEnjoyWorkRequest request = new SetEnjoyWorkRequest(account.getCustomerCode(), ringid, type, like);
			pendingRequest = RequestSender.sendRequest(request, this, request.getBaseUrl(), this);
			showLoadingDialog(0, true);
		}

	}

	/**
	 * Passes the downloaded file's path and display name to the contact ring screen. Afterwards a
	 * featured origin (index -1) gets its initial bar back, and a list origin resets row mode to 0
	 * only if that list is still on screen.
	 */
	private void openContactPicker(List contactList) {
		String fileName = downloadTask.getFileName();
		String filePath = StoragePaths.getInstance().getRingDir() + fileName;
		String displayName = FileNameUtils.toDisplayName(filePath);
		Intent i = new Intent(this, SetSpecialRingActivity.class);
		i.putExtra("contacts", new SerializableList(contactList));
		i.putExtra("name", displayName);
		i.putExtra("path", filePath);
		startActivity(i);
		int groupPos = setRequest.index;
		int childPos = setRequest.kind;
		if (groupPos == -1) {
			showPlayerBar();
		} else if (ringListAdapter != null) {
			int listPos = categoryList.indexOf(selectedCategory);
			if ((groupPos == -2 && ringListAdapter.isSearchMode()) || (groupPos == listPos && !ringListAdapter.isSearchMode())) {
				ringListAdapter.setMode(0);
			}

		}
	}

	/**
	 * Reloads only for a different id, or when splash forces it. An in-flight paging request is
	 * cancelled first, then cached rows from RingDataManager are used if they exist, otherwise
	 * page 0 is fetched. Needs selectedCategory non-null.
	 */
	private void selectCategory(Category category, int pos, boolean splash) {

		if (category == null) {
			listView.setVisibility(View.INVISIBLE);
			Logger.log("jdoe", "服务器资源错误");
		} else {
			if (category.id != selectedCategory.id || splash) {
				selectedCategory = category;
				if (searchRequest != null) {
					searchRequest.cancel();
					searchRequest = null;
					footerView.setVisibility(View.GONE);
				}

				RingTaobaoListResponse data = RingDataManager.getInstance().getRing(category.id);
				if (data != null && data.getItemCount() > 0) {

					listView.setVisibility(View.VISIBLE);
					ringListResponse = data;
					ringList = (ArrayList) data.getItems();
					ringListAdapter = new FineRingListAdapter(this, ringList, this);
					if (sourceCategory != null && sourceCategory == selectedCategory) {
						if (!searchMode) {
							ringListAdapter.setPlaybackState(sourcePosition, getPlayer().getState());
						}
					}

					listView.setAdapter(ringListAdapter);
				} else {
					loadSearchPage(category.id, -1, 0, false);
				}
			}

		}

	}

	/**
	 * A tap on the same source and position while our item is loaded counts as the same ring only
	 * if its list context still matches; then PLAYING or PREPARE stops it. Anything else records
	 * the new source, clears the other source's highlight, and plays.
	 */
	private void playRing(FineRingItem item, int src, int pos, Category category) {

		PlayerService player = getPlayer();

		if (player != null) {
			Logger.log("XXXXX", "当前：src=" + sourceType + ", pos=" + sourcePosition);
			boolean isSamePlayer = (sourcePosition == pos && sourceType == src);
			if (isSamePlayer && currentPlayable != null && currentPlayable == player.getCurrentItem()) {
				if (src == 0) {
					Logger.log("XXXXX", "推荐：同一个");
					isSamePlayer = true;
				} else if (sourceCategory != null && category == sourceCategory && !searchMode
						&& !ringListAdapter.isSearchMode()) {
					Logger.log("XXXXX", "普通列表：同一个");
					isSamePlayer = true;
				} else if (searchMode && ringListAdapter.isSearchMode()) {
					Logger.log("XXXXX", "搜索列表：同一个");
					isSamePlayer = true;
				} else {
					isSamePlayer = false;
				}

			} else {
				isSamePlayer = false;
			}
			sourceType = src;
			sourcePosition = pos;
			sourceCategory = category;

			// Only one source shows a playing state at a time, so the other adapter is cleared
			// with -1 and UNINIT.
			if (sourceType == 0) {
				if (ringListAdapter != null) {
					ringListAdapter.setPlaybackState(-1, PlayerState.UNINIT);
				}
			} else {
				if (galleryAdapter != null) {
					galleryAdapter.updatePlayState(anchorGridView, -1, PlayerState.UNINIT);
				}
			}

			PlayerState state = player.getState();
			boolean isPlaying = state == PlayerState.PLAYING || state == PlayerState.PREPARE;

			if (isSamePlayer && isPlaying) {
				pausePlayer();
			} else {

				// A previously streamed copy at finalPath plays locally, and the paths are nulled
				// so the receiver will not rename anything. Otherwise the stream's title is set to
				// the temp path and the dialog covers buffering.
				String songUrl = item.getAudioUrl();
				finalPath = StoragePaths.getInstance().getAudioMp3Path(songUrl);

				tempPath = finalPath + ".temp";
				boolean exists = new File(finalPath).exists();
				if (exists) {
					currentPlayable = new LocalFileSource(finalPath);
					finalPath = null;
					tempPath = null;
				} else {
					currentPlayable = new UrlSource(item.getAudioUrl(), this);
					currentPlayable.setTitle(tempPath);
					showLoadingDialog();
				}

				getPlayer().play(currentPlayable);
			}
		}

	}

	/**
	 * On failure the list is hidden and the hint shows the searched key; on success the list
	 * returns.
	 */
	private void showSearchResult(boolean success, String message) {

		if (success) {
			listView.setVisibility(View.VISIBLE);
			searchFailedText.setVisibility(View.GONE);

		} else {
			listView.setVisibility(View.GONE);
			searchFailedText.setVisibility(View.VISIBLE);
			searchFailedText.setText(buildSearchHint(message));
		}
	}

	private void showNetworkTimeout() {
		loadingProgressBar.setVisibility(View.GONE);
		Toast.makeText(this, R.string.network_timeout, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Nulling downloader is what makes isDownloading false, even though the thread may still be
	 * winding down.
	 */
	private void stopDownload() {
		if (downloader != null) {
			downloader.stop();
			downloader = null;
		}
	}

	/**
	 * Starts over with a new DownloadInfo; nothing resumes from partial data.
	 */
	private void resumeDownload() {
		if (selectedRing != null) {
			downloadRing(selectedRing.getAudioUrl());
		}

	}

	private boolean isDownloading() {
		return downloader != null;
	}

	private boolean isSearchVisible() {
		return searchFailedText.getVisibility() == View.VISIBLE;
	}

	/**
	 * Download callbacks are posted to the UI thread; here the downloaded and total sizes go to
	 * UpdateCounterTask.
	 */
	@Override
	public void onProgress(DownloadInfo task) {
		if (task != null) {
			int location = task.getDownloadedSize();
			int size = task.getFileSize();
			Logger.log("XXXXX", "进度：" + location + "/" + size);
			runOnUiThread(new UpdateCounterTask(this, location, size));
		}

	}

	/**
	 * Types other than "0" are applied as soon as the file is ready; for "0" nothing is applied
	 * here, and the default and contact buttons of the complete layout apply it.
	 */
	@Override
	public void onFileReady(DownloadInfo task) {

		if (task != null) {

			if (setType != null && !"0".equals(setType)) {
				setRingAs(task, setType);
			}

		}

	}

	@Override
	public void onError() {

		runOnUiThread(new SystemBusyTask(this));
	}

	@Override
	public void onInsufficientSpace() {
		runOnUiThread(new SdNoStorageTask(this));

	}

	@Override
	public void onNetworkUnavailable() {
		runOnUiThread(new SdCheckTask(this));
	}

	/**
	 * For a category tap, the visibility of the empty-search message is read before it is cleared
	 * and passed as splash, so tapping the same category after a failed search still reloads. Row
	 * taps on the list are handled by adapter callbacks instead.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (parent == categoryGallery) {

			boolean isSearch = isSearchVisible();
			showSearchResult(true, null);
			hideSearchLayout();
			categoryAdapter.setSelectedIndex(position);

			stopDownload();
			selectCategory((Category) categoryList.get(position), position, isSearch);
		} else if (parent == listView) {
		}

	}

	/**
	 * Runs only for RESULT_OK. Request 1000 copies the like count and like state back into
	 * clickedRing or the list row. Otherwise pendingAction 3 replays the like, and pendingAction 1
	 * or 2 is resumed only if the account passes the check for pendingLoginType.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {

			if (1000 == requestCode && data != null) {
				if (detailEntry != null) {
					int groupPos = detailEntry.index;
					int childPos = detailEntry.kind;
					int totalLike = data.getIntExtra("like", -1);
					boolean selected = data.getBooleanExtra("islike", false);

					if (groupPos == -1) {
						if (clickedRing != null) {
							clickedRing.setLikeCount(String.valueOf(totalLike));
							clickedRing.setSelected(selected);
							if (clickedRing == selectedRing) {
								featuredLikeCount.setText(formatLikeCount(selectedRing));
							}
						}
					} else {
						FineRingItem item = (FineRingItem) ringList.get(childPos);
						if (item != null) {
							item.setLikeCount(String.valueOf(totalLike));
							item.setSelected(selected);
							ringListAdapter.notifyDataSetChanged();
						}
					}

				}

			} else if (pendingAction == 3 && alarmRequest != null) {
				int groupPos = alarmRequest.index;
				int childPos = alarmRequest.kind;
				boolean like = alarmRequest.selected;
				requestEnjoyWork(enjoyId, enjoyType, groupPos, childPos, like);
			} else if (pendingAction == 1 || pendingAction == 2) {

				int action = pendingAction;
				int loginBindType = pendingLoginType;
				if (action == 3) {
					loginBindType = -1;
				}

				boolean pass = false;
				boolean forbidCallerIfRingDisabled = false;

				// Cleared before the check, so a failed check does not replay the action on a
				// later result.
				pendingAction = -1;
				pendingLoginType = -1;

				AppConfig account = AccountSession.getInstance().getAccount();

				// -1 checks isRingAvailable; type 1 needs a valid business, type 2 any business,
				// type 3 both, and any other type returns with nothing done.
				if (-1 == loginBindType) {

					pass = account.isRingAvailable();

				} else {

					switch (loginBindType) {
					case 1:
						pass = account.isUserBusinessValid();
						forbidCallerIfRingDisabled = account.isUserTypeZero() && !account.isUserBusinessValid();
						break;
					case 2:
						pass = account.hasUserBusiness();

						break;
					case 3:
						pass = account.hasUserBusiness() && account.isUserBusinessValid();
						forbidCallerIfRingDisabled = account.isUserTypeZero() && !account.isUserBusinessValid();
						break;
					default:
						return;
					}

				}

				if (pass) {
					if (action == 1) {
						setRingAsDefault();
					} else if (action == 2) {
						setRingType(setType);
					}
				} else {
					// For types 1 and 3 a user of type zero without a valid business is shown
					// getUserBusinessId as a toast.
					if (forbidCallerIfRingDisabled) {
						Toast.makeText(this, account.getUserBusinessId(), Toast.LENGTH_SHORT).show();
					}
				}

			}

		}
	}

	/**
	 * Cancelling the loading dialog also stops the outstanding request and any contact load, so
	 * their callbacks do nothing later.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		releaseLoader();
		if (contactLoader != null) {
			contactLoader.cancel();
			contactLoader = null;
		}
	}

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			handleBack();
		} else if (view == searchButton) {
			performSearch();
		} else if (view == likeFeaturedRing || view == featuredLikeCount) {

			// Sends the opposite of the current like state, with -1 marking the featured strip as
			// origin.
			int index = featuredList.indexOf(selectedRing);
			boolean like = selectedRing.isSelected();
			requestEnjoyWork(selectedRing.getId(), selectedRing.getType(), -1, index, !like);
		} else if (view == featuredViewDetail) {
			loadRingDetail(selectedRing.getDymId(), null, -1, -1);
		} else if (view == featuredSetColorRing) {
			showSetRingDialog();
		} else if (view == featuredSetPhoneRing) {
			// Each local set from the featured bar first checks storage, then records a featured
			// origin (-1, -1) in setRequest before the type-specific call.
			if (SdCardUtils.checkStorageAvailable(this)) {
				setRequest = new FineRingEntry(this, -1, -1);
				setRingAsRingtone();

			}
		} else if (view == featuredSetSmsRing) {
			if (SdCardUtils.checkStorageAvailable(this)) {
				setRequest = new FineRingEntry(this, -1, -1);
				setRingAsSms();
			}
		} else if (view == featuredSetAlarmRing) {
			if (SdCardUtils.checkStorageAvailable(this)) {
				setRequest = new FineRingEntry(this, -1, -1);
				setRingAsAlarm();
			}
		} else if (view == featuredDownloadControl) {
			togglePlayback();
		} else if (view == setDefaultRingButton) {
			shareDownloadedRing();
			showPlayerBar();
		} else if (view == setContactRingButton) {
			loadContacts();

		} else if (view == upDownButton) {
			toggleSearchLayout();
		}

	}

	/**
	 * The image fetcher must exist before showCategoryList, because the featured adapter receives
	 * it. showCategoryList reads the featured data itself and closes the screen when there is
	 * none. The list view and footer must be wired before loadCategoryData sets the adapter.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fine_ring_layout);
		initImageFetcher();

		backButton = (ImageView) findViewById(R.id.fine_ring_btn_back_id);
		backButton.setOnClickListener(this);

		scrollerLayout = (LinearLayout) findViewById(R.id.scroller_layout);
		featuredScrollView = (CustomHorizontalScrollView) findViewById(R.id.featured_scrollview);
		featuredScrollView.setOnTouchListener(new ScrollTouchListener(this));
		featuredScrollView.setScrollListener(this);

		showCategoryList(false);

		// 抽屉控件

		featuredSetterLayout = (LinearLayout) findViewById(R.id.featured_settter_layout);
		featuredSetterLayout.setVisibility(View.GONE);
		featuredLikeCount = (TextView) findViewById(R.id.featured_like_count);
		likeFeaturedRing = (ImageView) findViewById(R.id.like_featured_ring);
		featuredViewDetail = (ImageView) findViewById(R.id.featured_view_detail);
		featuredInitSetLayout = (LinearLayout) findViewById(R.id.featured_init_set_layout);
		featuredSetColorRing = (LinearLayout) findViewById(R.id.featured_setcolorring);
		featuredSetPhoneRing = (LinearLayout) findViewById(R.id.featured_setphonering);
		featuredSetSmsRing = (LinearLayout) findViewById(R.id.featured_setsmsring);
		featuredSetAlarmRing = (LinearLayout) findViewById(R.id.featured_setalarmring);

		featuredDownloadLayout = (LinearLayout) findViewById(R.id.featured_download_layout);
		featuredDownloadLayout.setVisibility(View.GONE);
		featuredDownloadProgressLayout = (RelativeLayout) findViewById(R.id.featured_downloadprogress_layout);
		featuredDownloadProgressLayout.setVisibility(View.GONE);
		featuredTypeIcon = (ImageView) findViewById(R.id.featured_type_icon);
		featuredTypeTitle = (TextView) findViewById(R.id.featured_type_title);
		featuredDownloadControl = (ImageView) findViewById(R.id.featured_download_control);
		featuredDownloadProgressTv = (TextView) findViewById(R.id.featured_download_progress_tv);

		downloadCompleteLayout = (LinearLayout) findViewById(R.id.featured_downloadcomplete_layout);
		downloadCompleteLayout.setVisibility(View.GONE);
		setDefaultRingButton = (ImageView) findViewById(R.id.featured_set_defaultring);
		setContactRingButton = (ImageView) findViewById(R.id.featured_set_contactring);

		likeFeaturedRing.setOnClickListener(this);
		featuredLikeCount.setOnClickListener(this);
		featuredViewDetail.setOnClickListener(this);
		featuredSetColorRing.setOnClickListener(this);
		featuredSetPhoneRing.setOnClickListener(this);
		featuredSetSmsRing.setOnClickListener(this);
		featuredSetAlarmRing.setOnClickListener(this);
		featuredDownloadControl.setOnClickListener(this);
		setDefaultRingButton.setOnClickListener(this);
		setContactRingButton.setOnClickListener(this);

		// 列表控件
		listContainer = (ViewGroup) findViewById(R.id.fine_ring_list_id);
		upDownButton = (RelativeLayout) findViewById(R.id.fine_ring_up_down_btn_id);
		upDownButton.setOnClickListener(this);
		expandArrow = (ImageView) findViewById(R.id.expand_arrow);
		categoryGallery = (Gallery) findViewById(R.id.fine_ring_catgory_gallery);
		categoryGallery.setOnItemClickListener(this);
		categoryGallery.setOnItemSelectedListener(this);
		searchLayout = (RelativeLayout) findViewById(R.id.fine_ring_search_layout);
		searchLayout.setVisibility(View.GONE);
		searchButton = (ImageView) findViewById(R.id.fine_ring_btn_search);
		searchEditText = (EditText) findViewById(R.id.fine_ring_search_et_id);
		searchButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.fine_ring_listview);
		searchFailedText = (TextView) findViewById(R.id.search_failed);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new LoadMoreScrollListener(this));

		footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.getmore_progressbar, null);
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);

		loadingProgressBar = (ProgressBar) findViewById(R.id.fine_ring_res_loading_pb);
		loadingProgressBar.setVisibility(View.GONE);

		categoryLeftArrow = (ImageView) findViewById(R.id.fine_ring_category_left_arrow);
		categoryRightArrow = (ImageView) findViewById(R.id.fine_ring_category_right_arrow);
		categoryLeftArrow.setOnClickListener(this);
		categoryRightArrow.setOnClickListener(this);

		loadFeaturedData();
		loadCategoryData();

		registerPlayerReceiver();
	}

	/**
	 * Stops the player only if it still holds this screen's item, then closes the image caches,
	 * the receiver and any download.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.log("XXXXX", "淘精选：onDestroy()");
		stopCurrentPlayer();
		if (imageFetcher != null) {
			imageFetcher.clearCache();
			imageFetcher.clearMemoryCache();
			imageFetcher.closeCache();
			imageFetcher = null;
		}

		unregisterPlayerReceiver();

		stopDownload();

	}

	/**
	 * HTTP results are posted to the UI thread for FineRingResultTask, keyed by responseId.
	 */
	@Override
	public void onHttpRequestCompleted(final ApiResult result, final int responseId) {
		runOnUiThread(new FineRingResultTask(this, result, responseId));
	}

	@Override
	public void onHttpRequestError(int type, int responseId, String message) {

		runOnUiThread(new FineRingNetworkErrorTask(this, responseId));
	}

	/**
	 * Category changes from scrolling the gallery are deferred by 200 ms through selectionHandler,
	 * with the position in arg1.
	 */
	@Override
	public void onItemSelected(AdapterView parent, View view, int pos, long id) {

		if (parent == categoryGallery) {
			selectionHandler.removeMessages(0);
			Message msg = selectionHandler.obtainMessage(1, pos, 0, null);
			selectionHandler.sendMessageDelayed(msg, 200L);
		}

	}

	@Override
	public void onNothingSelected(AdapterView parent) {

	}

	/**
	 * Same order as handleBack, but when neither case applies the key goes to the superclass
	 * instead of finishing here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (searchFailedText.getVisibility() == View.VISIBLE) {
				showSearchResult(true, null);
				return true;
			} else if (ringListAdapter != null && ringListAdapter.isSearchMode() && selectedCategory != null) {
				int position = categoryList.indexOf(selectedCategory);
				selectCategory(selectedCategory, position, true);
				return true;
			}

		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onTimeout(TimeoutProgressDialog dialog, int id) {
		super.onTimeout(dialog, id);
		releaseLoader();
	}

	/**
	 * Replaces any earlier timeout with the new delay; visible also shows the inline progress bar.
	 */
	private void scheduleTimeout(int delay, boolean visible) {
		if (visible) {
			loadingProgressBar.setVisibility(View.VISIBLE);
		}
		delayHandler.removeCallbacksAndMessages(null);
		delayHandler.sendEmptyMessageDelayed(0, delay);
	}

	/**
	 * setType is stored before the account check, so a resume after login uses the same type.
	 * Returns false when login had to be started, true when the request was sent with this
	 * activity as listener, subscribe listener and error listener.
	 */
	private boolean setRingType(String type) {
		this.setType = type;
		if (!isAccountAvailable()) {
			startLoginForResult(2);
			return false;
		} else {
			pendingAction = 2;
			SetLocalRingRequest request = new SetLocalRingRequest(AccountSession.getInstance().getAccount().getCustomerCode(),
					selectedRing.getId(), selectedRing.getType(), this.setType, selectedRing.getAudioUrl());
			SetRingBusiness setRingBusiness = ServiceLocator.getInstance().getSetRingBusiness();
			setRingBusiness.setListener((SetRingListener) this);
			setRingBusiness.setParser(new ResultTextProvider(this));
			setRingBusiness.setSubscribeListener(this);
			setRingBusiness.setErrorListener(this);
			setRingBusiness.execute(this, request);
			return true;
		}

	}

	private void shareSetRing(String ringName) {
		if (AppSettings.load(this).isPostWeibo()) {
			AppConfig config = AccountSession.getInstance().getAccount();
			if (config != null) {
				UserProfile info = config.getExtra();
				if (info != null && ringName != null) {

					// The label follows what was set: pendingAction 1 means color ring, otherwise
					// setType picks incoming call ring, alarm or SMS sound, with a generic label
					// as the fallback.
					String type = "铃音";

					if (pendingAction == 1) {
						type = "彩铃";
					} else {
						if (setType == "0" || setType == "3") {
							type = "来电铃音";
						} else {
							if (setType == "1") {
								type = "闹铃";
							} else if (setType == "2") {
								type = "短信音";
							}
						}
					}

					String content = String.format(getString(R.string.share_wbcontent_setring), getString(R.string.app_name), type,
							ringName);

					if (info.hasBindingOfKindM()) {
						String mentionContent = "@sampleuser " + content;
						SocialShareManager.getInstance().shareToTencentWeibo(this, mentionContent);
					}
					if (info.hasBindingOfKindN()) {
						SocialShareManager.getInstance().shareToSinaWeibo(this, content);
					}

				}
			}
		}

	}

	@Override
	public void onScrollStart() {

	}

	/**
	 * Both counters go to FineRingStartRegisterTask; type 1 marks onProgress and type 2 onStatus.
	 */
	@Override
	public void onProgress(int count) {
		runOnUiProgress(count, 1);

	}

	@Override
	public void onStatus(int count) {
		runOnUiProgress(count, 2);
	}

	private void runOnUiProgress(int count, int type) {

		runOnUiThread(new FineRingStartRegisterTask(this, count, type));
	}

	@Override
	public void onScrollStop() {

	}

	@Override
	public void onDownloadStart() {

	}

	@Override
	public void onError(String message) {
		runOnUiThread(new FineRingSetRingtoneTask(this, message));
	}

	@Override
	public void onMessage(String message) {
		runOnUiThread(new FineRingToastMessageTask(this, message));
	}

	@Override
	public void onTitleChanged(String title) {

		runOnUiThread(new ShowMessageTask(this, title));
	}

	@Override
	public void onComplete() {
		runOnUiThread(new FineRingSetRingCompleteTask(this));
	}

	/**
	 * A subscription is needed first, so the login prompt opens with action 2 to resume the local
	 * set.
	 */
	@Override
	public void onSubscribeRequired() {
		showSetRingLoginDialog(2);
	}

	/**
	 * Shows the server return code when there is one, otherwise a generic failure toast.
	 */
	@Override
	public void onResult(LoginResult result) {
		String message = null;
		if (result != null) {
			message = result.getReturnCode();
		}
		if (message != null) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "登录失败", Toast.LENGTH_LONG).show();
		}
	}

	private void sendMessageWithText(String text) {
		if (text != null) {
			Message msg = messageHandler.obtainMessage();
			msg.what = 0;
			msg.obj = text;
			messageHandler.sendMessage(msg);
		}
	}

	/**
	 * clickedRing is where onActivityResult writes the like result back for the featured origin
	 * (-1).
	 */
	@Override
	public void onRingDetailClick(int position) {
		clickedRing = (FineRingItem) featuredList.get(position);
		loadRingDetail(clickedRing.getDymId(), null, -1, -1);

	}

	/**
	 * A tap while the list was the source stops the list playback first. The bar and download are
	 * reset only when the featured cell differs from the one that played before.
	 */
	@Override
	public void onPlayClick(int position) {
		if (sourceType != 0) {
			pausePlayer();
		}
		selectedRing = (FineRingItem) featuredList.get(position);
		if (sourceType != 0 || position != sourcePosition) {
			showPlayerBar();
			stopDownload();
		}
		Logger.log("XXXXX", "点击精选：" + position);
		playRing(selectedRing, 0, position, null);
	}

	/**
	 * In search mode the origin is -2, otherwise the category's position, so the like result finds
	 * its row.
	 */
	@Override
	public void onAdd(int position, FineRingItem item) {
		int groupPos = categoryList.indexOf(selectedCategory);
		if (ringListAdapter != null && ringListAdapter.isSearchMode()) {
			groupPos = -2;
		}

		boolean like = !item.isSelected();
		requestEnjoyWork(item.getId(), item.getType(), groupPos, position, like);
	}

	/**
	 * Opens the ring detail for the tapped row through onDelete.
	 */
	@Override
	public void onSelect(int position) {

		FineRingItem item = (FineRingItem) ringList.get(position);
		onDelete(position, item);

	}

	/**
	 * Sets the row's ring as color ring.
	 */
	@Override
	public void onRemove(int position, FineRingItem item) {
		StatisticsUtil.onEvent(this, "set_colorring_click");
		this.selectedRing = item; // 设置监听回调切换不同的数据源
		setRingAsDefault();

	}

	/**
	 * Alarm from a list row: stop any download, check storage, record origin (-2 in search) and
	 * row, mark the row type "1", then send. Needs ringListAdapter non-null.
	 */
	@Override
	public void onMove(int position, FineRingItem item) {
		StatisticsUtil.onEvent(this, "set_alarmring");
		stopDownload();
		if (SdCardUtils.checkStorageAvailable(this)) {
			this.selectedRing = item; // 设置监听回调切换不同的数据源
			if (categoryList != null && selectedCategory != null) {
				int index = categoryList.indexOf(selectedCategory);
				if (ringListAdapter.isSearchMode()) {
					index = -2;
				}
				setRequest = new FineRingEntry(this, index, position);
				if (ringListAdapter != null) {
					ringListAdapter.setSetType("1");
				}
				setRingType("1");
			}
		}
	}

	/**
	 * Same sequence as onMove, with SMS type "2".
	 */
	@Override
	public void onUpdate(int position, FineRingItem item) {
		StatisticsUtil.onEvent(this, "set_smsring");
		stopDownload();
		if (SdCardUtils.checkStorageAvailable(FineRingActivity.this)) {
			this.selectedRing = item; // 设置监听回调切换不同的数据源
			if (categoryList != null && selectedCategory != null) {
				int index = categoryList.indexOf(selectedCategory);
				if (ringListAdapter.isSearchMode()) {
					index = -2;
				}
				setRequest = new FineRingEntry(this, index, position);
				if (ringListAdapter != null) {
					ringListAdapter.setSetType("2");
				}
				setRingType("2");
			}
		}

	}

	/**
	 * Same sequence as onMove, with ringtone type "0".
	 */
	@Override
	public void onSelectItem(int position, FineRingItem item) {

		StatisticsUtil.onEvent(this, "set_phonering");
		stopDownload();
		if (SdCardUtils.checkStorageAvailable(FineRingActivity.this)) {
			this.selectedRing = item; // 设置监听回调切换不同的数据源
			if (categoryList != null && selectedCategory != null) {
				int index = categoryList.indexOf(selectedCategory);
				if (ringListAdapter.isSearchMode()) {
					index = -2;
				}
				setRequest = new FineRingEntry(this, index, position);
				if (ringListAdapter != null) {
					ringListAdapter.setSetType("0");
				}
				setRingType("0");
			}
		}
	}

	/**
	 * Row mode 1 pauses the download and switches to mode 2; any other mode restarts the download
	 * and switches to mode 1.
	 */
	@Override
	public void onCancelItem(int position, FineRingItem item) {

		if (ringListAdapter != null) {
			if (ringListAdapter.getMode() == 1) {
				stopDownload();
				ringListAdapter.setMode(2);
			} else {
				resumeDownload();
				ringListAdapter.setMode(1);
			}
		}

	}

	/**
	 * Applies the finished download as ringtone "0" and returns the row to mode 0.
	 */
	@Override
	public void onRename(int position, FineRingItem item) {
		if (downloadTask != null && ringListAdapter != null) {
			setRingAs(downloadTask, "0");
			ringListAdapter.setMode(0);
		}
	}

	@Override
	public void onKnownErrorCode() {
		runOnUiThread(new ShowDialogTask(this));
	}

	/**
	 * Reaching the right edge of the featured strip pages in more featured rings.
	 */
	@Override
	public void onRightEdgeReached() {

		loadMoreSupport();
	}

	@Override
	public void onItemAdded(ApiResult data) {
	}

	@Override
	public void onItemRemoved(ApiResult data) {

		runOnUiThread(new ColorRingSetSuccessTask(this, data));
	}

	/**
	 * Opens the detail screen with the row's origin (-2 in search) so the like result can be
	 * written back.
	 */
	@Override
	public void onDelete(int position, FineRingItem item) {
		if (item != null && categoryList != null && selectedCategory != null) {
			int index = categoryList.indexOf(selectedCategory);
			if (ringListAdapter.isSearchMode()) {
				index = -2;
			}
			loadRingDetail(item.getDymId(), null, index, position);
		}
	}

	@Override
	public void onShare(int position, FineRingItem item) {
		if (ContactsState.getInstance().isEmpty()) {
			contactLoader = new ContactLoader();
			contactLoader.load(this, new FineRingContactsLoadCallback(this));
			showLoadingDialog(0, true);
			Toast.makeText(this, "正在获取通讯录", Toast.LENGTH_LONG).show();
		} else {

			openContactPicker(ContactsState.getInstance().getContacts());
		}

	}

	/**
	 * isSmsUpAllowed for the SIM's subscriber id picks the phone login dialog (kind 5); otherwise
	 * the caller number input (kind 0) opens, in both cases with this activity as the listener.
	 */
	public void showSetRingLogin(int action) {
		pendingAction = action;
		SimManager sim = SimManager.getInstance(this);

		String subscribeId = sim.getSubscriberId();

		if (AccountSession.getInstance().getAccount().isSmsUpAllowed(subscribeId)) {

			PhoneLoginDialog dialog = new PhoneLoginDialog(this, 5, this);
			dialog.setNormalButtonText(getString(R.string.phone_login_changetype_normal_settip));
			dialog.showLoginPrompt();
		} else {
			CallerInputDialog dialog = new CallerInputDialog(this, 0, this);
			dialog.showCallerInput();
		}

	}

	/**
	 * Same choice as showSetRingLogin, but the dialogs report to loginActionListener with kinds 4
	 * and 1; the extra button text appears only for action 1.
	 */
	public void showSetRingLoginDialog(int action) {
		pendingAction = action;
		SimManager sim = SimManager.getInstance(this);

		String subscribeId = sim.getSubscriberId();

		if (AccountSession.getInstance().getAccount().isSmsUpAllowed(subscribeId)) {

			PhoneLoginDialog dialog = new PhoneLoginDialog(this, 4, null);
			dialog.setCallback(loginActionListener);
			if (action == 1) {
				dialog.setNormalButtonText(getString(R.string.phone_login_changetype_normal_settip));
			}
			dialog.showLoginPrompt();
		} else {
			CallerInputDialog dialog = new CallerInputDialog(this, 1, null);
			dialog.setListener(loginActionListener);
			dialog.showCallerInput();
		}

	}

	/**
	 * Closes the loading dialog and stops the progress ticker; the player's error text is used
	 * when present, otherwise a generic message.
	 */
	private void showPlaybackError(String errDesc) {
		Logger.log("jdoe", "播放出错");
		dismissPlaybackLoadingDialog();

		if (errDesc != null) {
			Toast.makeText(this, errDesc, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, R.string.playback_error, Toast.LENGTH_LONG).show();
		}
		cancelPlayProgress();
	}

	// Lets the player event receiver report an error through the private handler.
	static void reportPlaybackError(FineRingActivity activity, String errDesc) {
		activity.showPlaybackError(errDesc);
	}

	/**
	 * Plays a list row. isSamePlayer is true when setRequest points at the tapped row's list; only
	 * otherwise are the download stopped and row modes reset.
	 */
	@Override
	public void onCancel(int position) {

		if (sourceType != 1) {
			pausePlayer();
		}

		hidePlayerBar();

		boolean isSamePlayer = false;
		Logger.log("XXXXX", "当前：src=" + sourceType + ", pos=" + sourcePosition);
		if (setRequest != null && categoryList != null && selectedCategory != null) {
			int requestIndex = setRequest.index;
			int selectedIndex = categoryList.indexOf(selectedCategory);
			if (sourcePosition == position && sourceType == 1 && requestIndex == selectedIndex) {
				if (!ringListAdapter.isSearchMode()) {
					isSamePlayer = true;
				}
			} else {

				if (requestIndex == -2 && ringListAdapter.isSearchMode()) {
					isSamePlayer = true;
				}

			}

		}

		FineRingItem item = (FineRingItem) ringList.get(position);

		// playRing must see the old searchMode when it compares contexts; only after it runs is
		// searchMode updated to the mode this playback belongs to.
		playRing(item, 1, position, selectedCategory);

		searchMode = ringListAdapter.isSearchMode();

		if (ringListAdapter != null && !isSamePlayer) {
			stopDownload();
			ringListAdapter.setMode(0);
		}

	}

	@Override
	public void onLoginRequired() {

		runOnUiThread(new SetRingLoginTask(this));
	}

	@Override
	public void onReset() {

	}

	/**
	 * The file is named from the ring title plus the URL suffix, and the task is tagged with
	 * setRequest so its origin travels with it. Each call starts a new thread.
	 */
	private void downloadRing(String url) {

		String saveName = selectedRing.getTitle() + "." + FileNameUtils.getSuffix(url);
		downloadTask = new DownloadInfo();
		downloadTask.setUrl(url);
		downloadTask.setFileName(saveName);
		downloadTask.setTag(setRequest);
		downloader = new HttpDownloadTask(downloadTask, this, StoragePaths.getInstance().getRingDir());
		downloader.setListener(this);
		downloadThread = new Thread(downloader);
		downloadThread.start();
		loadingCount = 0;
	}

	/**
	 * The switch to M happens above 1000000 bytes, but both units divide by 1024: 2048000 gives
	 * "1.95M" and 1000000 gives "976.56K".
	 */
	public static String formatFileSize(int dataSize) {

		String result = null;
		if (dataSize > 1000000) {
			result = String.format("%.02fM", (dataSize / 1024.0f) / 1024.0f);
		} else {
			result = String.format("%.02fK", dataSize / 1024.0f);
		}
		return result;

	}

	/**
	 * Keys longer than 10 characters are cut to 10 plus "...", so a 12-character key loses its
	 * last two; null returns null.
	 */
	private String buildSearchHint(String key) {
		String message = null;
		if (key != null) {
			String text = "";
			if (key.length() > 10) {
				text = key.substring(0, 10) + "...";
			} else {
				text = key;
			}
			message = String.format("搜索“%s”，0条结果：\n您可以试试搜索：来电、短信、搞笑、经典等", text);

		}
		return message;
	}

	/**
	 * Request code 1 is not checked by onActivityResult, which decides what to resume from
	 * pendingAction.
	 */
	private void startLoginForResult(int action) {
		this.pendingAction = action;
		Intent intent = new Intent(this, LoginAndBindActivity.class);
		intent.putExtra("login_bind_type", 0);
		startActivityForResult(intent, 1);
	}

	/**
	 * Each load-more signal goes straight to loadMoreSearch, whose loading flag prevents
	 * duplicates.
	 */
	@Override
	public void onResult(boolean success) {
		loadMoreSearch();
	}

	/**
	 * Resets the bar to its initial set buttons for selectedRing, which must be non-null. A global
	 * layout listener is attached to the color-ring button, which getTipAnchorView also returns.
	 */
	private void showPlayerBar() {
		featuredSetterLayout.setVisibility(View.VISIBLE);
		selectedRing.isSelected();
		featuredLikeCount.setText(formatLikeCount(selectedRing));
		featuredInitSetLayout.setVisibility(View.VISIBLE);
		featuredDownloadLayout.setVisibility(View.GONE);
		featuredDownloadProgressLayout.setVisibility(View.GONE);
		downloadCompleteLayout.setVisibility(View.GONE);
		featuredSetColorRing.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
	}

	private void hidePlayerBar() {
		featuredSetterLayout.setVisibility(View.GONE);
	}

	/**
	 * Download-in-progress view: the control shows stop while a download is running, play
	 * otherwise, and the icon and title follow setType, which must be non-null.
	 */
	private void updateSetButtons() {

		featuredSetterLayout.setVisibility(View.VISIBLE);
		featuredInitSetLayout.setVisibility(View.GONE);
		featuredDownloadLayout.setVisibility(View.VISIBLE);
		featuredDownloadProgressLayout.setVisibility(View.VISIBLE);
		downloadCompleteLayout.setVisibility(View.GONE);
		if (isDownloading()) {
			featuredDownloadControl.setImageResource(R.drawable.btn_fine_ring_item_stop);
		} else {
			featuredDownloadControl.setImageResource(R.drawable.btn_fine_ring_item_play);

		}

		if (setType.equalsIgnoreCase("2")) {
			featuredTypeIcon.setImageResource(R.drawable.btn_setmywork_smsring);
			featuredTypeTitle.setText("短信音");
		} else if (setType.equalsIgnoreCase("3") || setType.equalsIgnoreCase("0")) {
			featuredTypeIcon.setImageResource(R.drawable.btn_setmywork_phonering);
			featuredTypeTitle.setText("来电");
		} else if (setType.equalsIgnoreCase("1")) {
			featuredTypeIcon.setImageResource(R.drawable.btn_setmywork_alarmring);
			featuredTypeTitle.setText("闹铃");
		}

	}

	private void showDownloadComplete() {
		featuredSetterLayout.setVisibility(View.VISIBLE);
		featuredInitSetLayout.setVisibility(View.GONE);
		featuredDownloadLayout.setVisibility(View.VISIBLE);
		featuredDownloadProgressLayout.setVisibility(View.GONE);
		downloadCompleteLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Called when the login prompt completes; only a pending color-ring set is resumed.
	 */
	@Override
	public void onFinished() {
		if (pendingAction == 1) {
			setRingAsDefault();
		}

	}

	/**
	 * Dismissing the prompt falls back to the login screen with action 2.
	 */
	@Override
	public void onDismissed() {
		startLoginForResult(2);
	}

	/**
	 * Stops rather than pauses, so the next play of this item starts over.
	 */
	private void pausePlayer() {
		PlayerService player = getPlayer();
		if (player != null) {
			player.stop();
		}
		cancelPlayProgress();
	}

	/**
	 * Leaves the player alone when it holds another screen's item.
	 */
	private void stopCurrentPlayer() {

		PlayerService player = getPlayer();
		if (player != null) {
			MediaSource item = player.getCurrentItem();
			if (item != null && item == currentPlayable) {
				player.stop();
				cancelPlayProgress();
			}
		}

	}

	/**
	 * Any earlier fetcher is closed first. The HTTP cache is sized 0, the memory cache gets a
	 * tenth of the app memory, images load in the featured_ring folder through
	 * FineRingStreamProvider, and fade-in is off.
	 */
	private void initImageFetcher() {

		if (imageFetcher != null) {
			imageFetcher.clearCache();
			imageFetcher.clearMemoryCache();
			imageFetcher.closeCache();
			imageFetcher = null;
		}
		imageFetcher = new ImageFetcher(this, DensityUtil.getScreenWidth(this) / 3);
		imageFetcher.setHttpCacheSize(0);

		ImageCache.ImageCacheParams params = new ImageCache.ImageCacheParams(this, "featured_ring/");
		params.setMemCacheSizePercent(this, 0.1f);

		imageFetcher.setInputStreamProvider(new FineRingStreamProvider(this));
		imageFetcher.addImageCache(params);
		imageFetcher.setImageFadeIn(false);
	}

	private void loadFeaturedData() {

		featuredResponse = RingDataManager.getInstance().getCurrentRing();

		if (featuredResponse != null) {
			featuredList = (ArrayList) featuredResponse.getItems();
		}

	}

	/**
	 * Builds the featured strip as one grid row inside the custom scroll view, and closes the
	 * screen if there are no featured rings. With a 720-pixel screen, 5 items and 10-pixel
	 * spacing, columns are 240 and the row is 5*240+5*10 = 1250 wide.
	 */
	private void showCategoryList(boolean scroll) {

		int shiftPixels = 0;

		if (featuredResponse == null) {

			featuredResponse = RingDataManager.getInstance().getCurrentRing();
		}

		if (featuredResponse == null) {
			finish();
		} else {

			featuredList = (ArrayList) featuredResponse.getItems();

			int total = featuredList.size();
			int pos = 0;

			if (featuredList.size() <= 0) {
				finish();
			} else {
				int numColumnWidth = DensityUtil.getScreenWidth(this) / 3;
				int itemPadding = getResources().getDimensionPixelOffset(R.dimen.anchor_singleline_grid_spacing);

				int totalWidth = total * numColumnWidth + total * itemPadding;

				anchorGridView = (GridView) LayoutInflater.from(this).inflate(R.layout.single_line_anchor_gridview, null);
				anchorGridView.setColumnWidth(numColumnWidth);
				anchorGridView.setNumColumns(total);
				anchorGridView.setOnItemClickListener(this);

				galleryAdapter = new RingGalleryAdapter(this, featuredList, imageFetcher, numColumnWidth, this);

				// When the strip is rebuilt while a featured ring plays, its state and progress
				// are restored.
				PlayerService player = getPlayer();
				if (sourceType == 0 && player != null) {

					int position = player.getCurrentPosition();
					int duration = player.getDuration();
					galleryAdapter.updatePlayState(anchorGridView, sourcePosition, player.getState());

					if (duration > 0) {
						int progress = (position * 100) / duration;
						int index = galleryAdapter.getPlayingPosition();
						galleryAdapter.updateProgress(anchorGridView, index, progress);
					}

				}
				anchorGridView.setAdapter(galleryAdapter);

				featuredScrollView.resetContentWidth();
				// With scroll true the view moves by half a column, 120 pixels for a 240-pixel
				// column.
				shiftPixels = numColumnWidth / 2;

				LinearLayout ll = new LinearLayout(this);
				ll.setLayoutParams(new RelativeLayout.LayoutParams(totalWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));

				ll.setPadding(itemPadding, pos, itemPadding, pos);
				ll.addView(anchorGridView);

				featuredScrollView.removeAllViews();
				featuredScrollView.addView(ll);
				if (scroll) {
					featuredScrollView.scrollBy(shiftPixels, 0);
				}
			}
		}

	}

	/**
	 * splash shows the inline bar with a 60-second timeout instead of the loading dialog.
	 */
	private void loadFeaturedCategory(int index, boolean splash) {

		CategoryRequest request = new CategoryRequest();
		request.setCategoryId("FeaturedRingsCategoryId"); // 精选铃音
		request.setStart(index);
		pendingRequest = (new ConfigUpdateHandler(null)).start(request, this, request.getBaseUrl(), this);
		if (splash) {
			scheduleTimeout(60 * 1000, true);
		} else {
			showLoading();
		}
	}

	/**
	 * Without cached categories, fetches the first block. Otherwise the second category is the
	 * default when there are at least two (A, B, C selects B) and the first when there is one; an
	 * empty list is not allowed. The default's cached rows are shown, otherwise page 0 is fetched.
	 */
	private void loadCategoryData() {

		categoryResponse = RingDataManager.getInstance().getCurrentCategory();

		if (categoryResponse == null) {
			loadFeaturedCategory(0, true);

		} else {
			categoryList = (ArrayList) categoryResponse.getCategories();
			categoryAdapter = new FineRingCategoryAdapter(this, categoryList);
			categoryGallery.setAdapter(categoryAdapter);

			int defIndex = 0;
			if (categoryList.size() > 1) {
				defIndex = 1;
				categoryGallery.setSelection(defIndex);
				categoryAdapter.setSelectedIndex(defIndex);
			}

			selectedCategory = (Category) categoryList.get(defIndex);

			Category category = (Category) categoryList.get(defIndex);

			ringListResponse = RingDataManager.getInstance().getRing(category.id);
			if (ringListResponse == null) {

				loadSearchPage(category.id, -1, 0, true);

			} else {
				ringList = (ArrayList) ringListResponse.getItems();
				ringListAdapter = new FineRingListAdapter(this, ringList, this);
				listView.setAdapter(ringListAdapter);
				listView.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * An empty or all-blank entry shows a toast; otherwise the search starts at page 0 with the
	 * loading dialog.
	 */
	private void performSearch() {
		String key = searchEditText.getText().toString().trim();
		if ("".equalsIgnoreCase(key)) {
			Toast.makeText(this, "您好像还未输入内容", Toast.LENGTH_SHORT).show();
		} else {
			StatisticsUtil.onEvent(this, "search_finering");
			int page = 0;
			searchResource(key, page, null, true);
		}
	}

	/**
	 * Same resume check as the pendingAction 1 or 2 branch of onActivityResult, callable without
	 * an activity result.
	 */
	public void retryPendingAction() {
		if (pendingAction == 1 || pendingAction == 2) {

			int action = pendingAction;
			int loginBindType = pendingLoginType;

			boolean pass = false;
			boolean forbidCallerIfRingDisabled = false;
			pendingAction = -1;
			pendingLoginType = -1;

			AppConfig account = AccountSession.getInstance().getAccount();

			if (-1 == loginBindType) {

				pass = account.isRingAvailable();

			} else {

				switch (loginBindType) {
				case 1:
					pass = account.isUserBusinessValid();
					forbidCallerIfRingDisabled = account.isUserTypeZero() && !account.isUserBusinessValid();
					break;
				case 2:
					pass = account.hasUserBusiness();
					break;
				case 3:
					pass = account.hasUserBusiness() && account.isUserBusinessValid();
					forbidCallerIfRingDisabled = account.isUserTypeZero() && !account.isUserBusinessValid();
					break;
				default:
					return;
				}

			}

			if (pass) {
				if (action == 1) {
					setRingAsDefault();
				} else if (action == 2) {
					setRingType(setType);
				}
			} else {
				if (forbidCallerIfRingDisabled) {
					Toast.makeText(this, account.getUserBusinessId(), Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

	// Only MenuActivity's pages open this screen, so it plays through MenuActivity's player.
	@Override
	public PlayerService getPlayer() {
		return MenuActivity.getPlayerService();
	}

	// Accessors for the callbacks and tasks in package unnamed that act on this screen.
	public static CategoryList getCategoryResponse(FineRingActivity a) { return a.categoryResponse; }
	public static void setCategoryResponse(FineRingActivity a, CategoryList c) { a.categoryResponse = c; }
	public static ArrayList getCategoryList(FineRingActivity a) { return a.categoryList; }
	public static void setCategoryList(FineRingActivity a, ArrayList l) { a.categoryList = l; }
	public static FineRingCategoryAdapter getCategoryAdapter(FineRingActivity a) { return a.categoryAdapter; }
	public static void setCategoryAdapter(FineRingActivity a, FineRingCategoryAdapter c) { a.categoryAdapter = c; }
	public static Gallery getCategoryGallery(FineRingActivity a) { return a.categoryGallery; }
	public static Category getSelectedCategory(FineRingActivity a) { return a.selectedCategory; }
	public static void setSelectedCategory(FineRingActivity a, Category c) { a.selectedCategory = c; }
	/**
	 * Sets featuredLoading, the flag that loadMoreFeatured checks.
	 */
	public static void setCategoryLoading(FineRingActivity a, boolean b) { a.featuredLoading = b; }
	public static void loadMoreFeatured(FineRingActivity a) { a.loadMoreFeatured(); }
	public static void loadSearchPage(FineRingActivity a, String key, int count, int page, boolean splash) { a.loadSearchPage(key, count, page, splash); }
	public static RingTaobaoListResponse getRingListResponse(FineRingActivity a) { return a.ringListResponse; }
	public static void setRingListResponse(FineRingActivity a, RingTaobaoListResponse r) { a.ringListResponse = r; }
	public static ArrayList getRingList(FineRingActivity a) { return a.ringList; }
	public static void setRingList(FineRingActivity a, ArrayList l) { a.ringList = l; }
	public static FineRingListAdapter getRingListAdapter(FineRingActivity a) { return a.ringListAdapter; }
	public static void setRingListAdapter(FineRingActivity a, FineRingListAdapter r) { a.ringListAdapter = r; }
	public static ListView getListView(FineRingActivity a) { return a.listView; }
	public static View getLoadMoreView(FineRingActivity a) { return a.footerView; }
	public static SearchResult getRingPage(FineRingActivity a) { return a.ringPage; }
	public static void setRingPage(FineRingActivity a, SearchResult r) { a.ringPage = r; }
	public static void setSearchLoading(FineRingActivity a, boolean b) { a.searchLoading = b; }
	public static void showSearchResult(FineRingActivity a, boolean success, String message) { a.showSearchResult(success, message); }
	/**
	 * Hides the inline bar and drops the pending timeout.
	 */
	public static void hideLoadingView(FineRingActivity a) { a.hideProgressBar(); }
	public static void showNetworkTimeout(FineRingActivity a) { a.showNetworkTimeout(); }
	/**
	 * Returns the featured-ring page, not a list page.
	 */
	public static RingTaobaoListResponse getRingResponse(FineRingActivity a) { return a.featuredResponse; }
	public static void setSupportLoading(FineRingActivity a, boolean b) { a.supportLoading = b; }
	public static void showCategoryList(FineRingActivity a, boolean scroll) { a.showCategoryList(scroll); }
	public static void updatePlayProgress(FineRingActivity a) { a.updatePlayProgress(); }
	public static void setCurrentPlayable(FineRingActivity a, MediaSource m) { a.currentPlayable = m; }
	public static FineRingItem getSelectedRing(FineRingActivity a) { return a.selectedRing; }
	public static TextView getLikeCountText(FineRingActivity a) { return a.featuredLikeCount; }
	public static View getTipAnchorView(FineRingActivity a) { return a.featuredSetColorRing; }
	public static FineRingEntry getAlarmRequest(FineRingActivity a) { return a.alarmRequest; }
	public static void shareRingToWeibo(FineRingActivity a, String url, String title) { a.shareRingToWeibo(url, title); }
	public static String getDescription(FineRingActivity a, ShareUrlResponse r) { return a.getDescription(r); }
	public static void shareSetRing(FineRingActivity a, String url) { a.shareSetRing(url); }
	public static void setPendingAction(FineRingActivity a, int action) { a.pendingAction = action; }
	public static void setPendingLoginType(FineRingActivity a, int type) { a.pendingLoginType = type; }
	public static FineRingEntry getSetRingTarget(FineRingActivity a) { return a.setRequest; }
	public static DownloadInfo getSetRingTask(FineRingActivity a) { return a.downloadTask; }
	public static String getPendingSetType(FineRingActivity a) { return a.setType; }
	public static void downloadRing(FineRingActivity a, String url) { a.downloadRing(url); }
	public static void setRingAs(FineRingActivity a, DownloadInfo task, String type) { a.setRingAs(task, type); }
	public static int getProgressCounter(FineRingActivity a) { return a.loadingCount; }
	public static void setProgressCounter(FineRingActivity a, int n) { a.loadingCount = n; }
	public static TextView getProgressText(FineRingActivity a) { return a.featuredDownloadProgressTv; }
	public static void updateSetButtons(FineRingActivity a) { a.updateSetButtons(); }
	public static void showDownloadComplete(FineRingActivity a) { a.showDownloadComplete(); }
	/**
	 * Returns the bar to its initial set buttons through showPlayerBar.
	 */
	public static void resetSetRingProgress(FineRingActivity a) { a.showPlayerBar(); }
	public static void openContactPicker(FineRingActivity a, List contacts) { a.openContactPicker(contacts); }
}
