/*
 * Screen that lists contacts for setting a ringtone, with a side-bar letter index, a floating
 * letter tip while scrolling, and preview playback of each contact's ring. On each resume it
 * clears the two fetched ring results. It then either builds the list from contacts cached in
 * ContactsState or starts ContactLoader, whose callback fills the list later. Choosing "set" on a
 * row runs a chain of steps. First it checks the login, launching login with action 8 and resuming
 * in onActivityResult. Then it sends two HTTP requests, whose results are handed to the UI thread
 * and stored by onMakeRingLoaded and onLikeRingLoaded. Finally it opens SelectRingActivity with
 * both results, the type and the contact.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.Toast;

import com.iflytek.control.SideBar;
import com.iflytek.shring.R;
import com.iflytek.ui.setring.SelectRingActivity;
import com.iflytek.ui.viewentity.BaseBLIViewEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactRingView extends BaseBLIViewEntity implements
		OnScrollListener, ContactRingActionListener, HttpRequestListener {
	private ListView contactList;
	private SideBar sideBar;
	private RingtoneAdapter adapter;
	private ArrayList<SongInfo> contacts = new ArrayList<SongInfo>();
	private HttpRequest pendingRequest;
	UserActivityResult likeRing;
	UserActivityResult makeRing;
	private SongInfo selectedContact;
	int selectedType;

	private SongItem defaultSource;

	public ContactRingView(Context context, Application application,
			Activity activity, SongItem songItem) {
		super(context, application, activity);
		this.context = context;
		this.defaultSource = songItem;
	}

	/**
	 * A missing account or disabled ring sends the user to login with action 8 and stops.
	 * Otherwise the first null result decides the next step: a null makeRing issues
	 * requestLikeRing, then a null likeRing issues requestMakeRing, and only with both present
	 * does SelectRingActivity open with request code 1000.
	 */
	private void releaseRequest() {
		AppConfig account = AccountSession.getInstance().getAccount();
		if ((account == null) || (account.isRingDisabled())) {
			this.startLoginActivity(8);
			return;
		}
		if (this.makeRing == null) {
			this.requestLikeRing();
		} else {
			if (this.likeRing == null) {
				this.requestMakeRing();
			} else {
				this.resumePlayback();
				Intent intent = new Intent(this.context,
						SelectRingActivity.class);
				intent.putExtra("like", this.likeRing);
				intent.putExtra("make", this.makeRing);
				intent.putExtra("type", this.selectedType);
				intent.putExtra("contact", this.selectedContact);
				this.activity.startActivityForResult(intent, 1000);
			}
		}
	}

	/**
	 * Assumes a current account, which releaseRequest checks before the chain starts. The handle
	 * is kept in pendingRequest so the loading dialog's cancel can abort it.
	 */
	private void requestLikeRing() {
		String userName = AccountSession.getInstance().getAccount().getExtra().userId;
		MyRingWorkRequest request = new MyRingWorkRequest(
				userName, "1");
		String url = request.getBaseUrl();
		ConfigUpdateHandler updateHandler = new ConfigUpdateHandler(
				null);
		this.pendingRequest = updateHandler.start(
				request, this, url, this.context);
		this.showLoading(0, true, request.getRequestType());
	}

	/**
	 * Same pattern as requestLikeRing but sends a LikeListRequest; pendingRequest is overwritten
	 * with this newer handle.
	 */
	private void requestMakeRing() {
		String userName = AccountSession.getInstance().getAccount().getExtra().userId;
		LikeListRequest request = new LikeListRequest(
				userName, "1");
		String url = request.getBaseUrl();
		ConfigUpdateHandler updateHandler = new ConfigUpdateHandler(
				null);
		this.pendingRequest = updateHandler.start(
				request, this, url, this.context);
		this.showLoading(0, true, request.getRequestType());
	}

	/**
	 * Runs when the loading dialog is cancelled. Clearing the field makes a second cancel do
	 * nothing.
	 */
	final void cancelRequest() {
		if (this.pendingRequest != null) {
			this.pendingRequest.cancel();
			this.pendingRequest = null;
		}
	}

	/**
	 * The parameter shadows the field: the loop reads the given list and appends copies of sort
	 * key, artist, title and album to this.contacts, which is cleared first. As a result, index i
	 * is the same position in both lists. Only the first position per key is kept, so titles
	 * "Anna", "Bob", "Amy" give {A:0, B:1}, and non-alphabetic initials share "#".
	 */
	Map<String, Integer> buildContactIndex(List contacts) {
		if (this.contacts != null) {
			this.contacts.clear();
		}
		Map contactMap = new HashMap();
		if (contacts != null && contacts.size() > 0) {
			for (int i = 0; i < contacts.size(); i++) {
				SongInfo contact = (SongInfo) contacts.get(i);
				SongInfo toAdd = new SongInfo();
				toAdd.setSortKey(contact.getSortKey());
				toAdd.artist = contact.artist;
				toAdd.title = contact.title;
				toAdd.album = contact.album;

				this.contacts.add(toAdd);

				char letter = PinyinUtils.toUpperPinyin(toAdd.title)
						.substring(0, 1).toUpperCase().charAt(0);
				String key = "";

				if (PinyinUtils.isAlphabetic(letter)) {
					key = String.valueOf(letter);
				} else {
					key = "#";
				}
				if (!(contactMap.containsKey(key))) {
					contactMap.put(key, i);
				}
			}

			// Second pass: a missing album or artist is taken from defaultSource's path or title.
			// The artist is then passed through stripFileExtension, which sets it to null if
			// either value is still null.
			for (int i = 0; i < this.contacts.size(); i++) {
				SongInfo contact = this.contacts.get(i);
				if ((contact.album == null) && (this.defaultSource != null)) {
					contact.album = defaultSource.path;
				}
				if ((contact.artist == null) && (this.defaultSource != null)) {
					contact.artist = defaultSource.title;
				}
				contact.artist = stripFileExtension(contact.artist,
						contact.album);
			}
		}

		return contactMap;
	}

	/**
	 * A non-empty cache skips loading; only an empty ContactsState triggers the asynchronous
	 * ContactLoader path through isAvailable.
	 */
	private void registerPlayerReceiver() {

		if (ContactsState.getInstance().isEmpty()) {
			isAvailable();

		} else {
			Map index = buildContactIndex(ContactsState.getInstance()
					.getContacts());
			showContactList(index);
		}
	}

	void showContactList(Map index) {
		// The adapter is created once with this.contacts, the same list buildContactIndex refills
		// in place, so later calls only signal a data change. The index passed on those later
		// calls is not handed to the adapter.
		if (adapter == null) {
			adapter = new RingtoneAdapter(this.context, this.contacts, this,
					index);
			this.contactList.setAdapter(this.adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * A result is kept only if it has at least one activity, so an empty response leaves makeRing
	 * null.
	 */
	void onMakeRingLoaded(UserActivityResult result) {
		this.dismissLoading();
		if ((result != null)
				&& (result.getActivities() != null)
				&& (result.getActivities().size() > 0)) {
			this.makeRing = result;
		}
		if (this.likeRing == null) {
			this.requestMakeRing();
		}
		else {
			this.resumePlayback();
			Intent intent = new Intent(this.context,
					SelectRingActivity.class);
			intent.putExtra("like", this.likeRing);
			intent.putExtra("make", this.makeRing);
			intent.putExtra("type", this.selectedType);
			intent.putExtra("contact", this.selectedContact);
			this.activity.startActivityForResult(intent, 1000);
		}
	}

	/**
	 * Unlike onMakeRingLoaded, this always opens SelectRingActivity, whether or not a non-empty
	 * result arrived.
	 */
	void onLikeRingLoaded(UserActivityResult result) {
		this.dismissLoading();
		if ((result != null)
				&& (result.getActivities() != null)
				&& (result.getActivities().size() > 0)) {
			this.likeRing = result;
		}
		this.resumePlayback();
		Intent intent = new Intent(this.context,
				SelectRingActivity.class);
		intent.putExtra("like", this.likeRing);
		intent.putExtra("make", this.makeRing);
		intent.putExtra("type", this.selectedType);
		intent.putExtra("contact", this.selectedContact);
		this.activity.startActivityForResult(intent, 1000);
	}

	@Override
	public void reloadData() {
	}

	/**
	 * Returns null when either argument is null. The extension is cut only when the ring directory
	 * occurs in the path at an index above 0, and only when the last dot is past position 0. For
	 * example, "song.mp3" becomes "song", while ".mp3" is left unchanged.
	 */
	private String stripFileExtension(String fileName, String filePath) {
		if ((fileName == null) || (filePath == null))
			fileName = null;
		else if (filePath.indexOf(StoragePaths.getInstance().getRingDir()) > 0) {
			int dot = fileName.lastIndexOf(".");
			if (dot > 0) {
				fileName = fileName.substring(0, dot);
			}
		}

		return fileName;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing both results makes every visit fetch them again before SelectRingActivity
		// opens.
		this.likeRing = null;
		this.makeRing = null;
		registerPlayerReceiver();
	}

	/**
	 * Starts asynchronous contact loading. The callback receives the progress dialog so it can
	 * close it, and cancelling the dialog reaches the loader through the cancel listener.
	 */
	private void isAvailable() {
		Toast.makeText(context, "正在读取您的联系人信息", Toast.LENGTH_SHORT).show();
		// create contactloader
		ContactLoader contactLoader = new ContactLoader();
		// create loading dialog
		TimeoutProgressDialog pd = new TimeoutProgressDialog(context, -1);
		contactLoader.load(context, new ContactRingContactsLoadCallback(this, pd));
		pd.setOnCancelListener(new ContactRingContactsCancelListener(this,contactLoader));
		pd.show();
	}

	/**
	 * Also creates the letter tip, the hide handler and the idle task that onScroll and
	 * onScrollStateChanged use. The scroll listener is attached last, after they exist.
	 */
	@Override
	protected View createView() {
		// use layoutinflater from context to inflate the view
		View myLayout = LayoutInflater.from(context).inflate(
				R.layout.set_ring_for_contacts_layout, null);
		contactList = (ListView) myLayout.findViewById(R.id.my_contact_list);
		this.sideBar = ((SideBar) myLayout.findViewById(R.id.sideBar));
		this.sideBar.bindListView(this.context, this.contactList);

		letterIndicator = new FloatingTipView(this.context);
		this.sideBar.setTipView(letterIndicator.getTipView());

		tipHideHandler = new Handler();
		scrollIdleTask = new ScrollIdleTask(this);
		contactList.setOnScrollListener(this);
		return myLayout;
	}

	@Override
	public String getTitle() {
		return "联系人铃声设置";
	}

	@Override
	protected String getFilePath(Object source) {
		// URL sources map to a local mp3 path in app storage, local files use their own path, and
		// anything else yields null.
		if ((source instanceof UrlSource)) {
			UrlSource urlSource = (UrlSource) source;
			return StoragePaths.getInstance().getAudioMp3Path(
					urlSource.getPath());
		}
		if ((source instanceof LocalFileSource)) {
			LocalFileSource fileSource = (LocalFileSource) source;
			return fileSource.getPath();
		}
		return null;
	}

	@Override
	protected MediaSource createPlayable(Object source, String path) {
		return (MediaSource) source;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Logger.debug("contactring", "act result");
		// Only a successful login started with action 8 resumes the request chain, and results
		// for request 1000 are ignored.
		if ((resultCode == Activity.RESULT_OK) && (requestCode != 1000)
				&& (this.pendingAction == 8))
			this.releaseRequest();
	}

	@Override
	public void bindView(View view) {
	}

	@Override
	protected boolean isSameTrack(MediaSource mediaSource1,
			MediaSource mediaSource2, int trackIndex) {

		// Counts as the same track only when both arguments are the identical object and the track
		// index matches.
		return (mediaSource1 == mediaSource2)
				&& (this.currentTrackIndex == trackIndex);
	}

	@Override
	public void onSetRingtone(int position) {
		// Records type 1 and the chosen contact; these are read later when the intent for
		// SelectRingActivity is built.
		this.selectedType = 1;
		this.selectedContact = this.contacts.get(position);
		this.releaseRequest();
	}

	@Override
	protected void onPlaybackError(String message) {
		dismissProgressDialog();
		Toast.makeText(this.context, "歌曲无法播放，格式不支持或者文件不存在", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void dismissAndStop() {
		super.dismissAndStop();
		this.adapter
				.setPlayingState(this.currentTrackIndex, PlayerState.PLAYING);
	}

	@Override
	public void onPlayRingtone(int position) {
		SongInfo contact = this.contacts.get(position);
		String path = null;
		// The contact's album holds its ring path; when it is absent, the default source's path is
		// used, and nothing plays if both are missing.
		if (contact.album != null) {
			path = contact.album;
		} else if (this.defaultSource != null) {
			path = this.defaultSource.path;
		}

		if (path != null) {
			playTrack(new LocalFileSource(path), position);
		}
	}

	@Override
	protected void onPlaybackCompleted() {
		super.onPlaybackCompleted();
		this.adapter
				.setPlayingState(this.currentTrackIndex, PlayerState.UNINIT);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.cancelRequest();
	}

	@Override
	public void onHttpRequestCompleted(ApiResult result, int requestType) {
		// Moves handling onto the UI thread before any views or dialogs are touched.
		this.activity
				.runOnUiThread(new ContactRingHttpCompletedTask(this, result, requestType));
	}

	@Override
	public void onHttpRequestError(int errorCode, int requestType,
			String message) {
		this.activity.runOnUiThread(new ContactRingHttpErrorTask(this, requestType));
	}

	private ScrollIdleTask scrollIdleTask;
	FloatingTipView letterIndicator;
	private Handler tipHideHandler;
	int scrollState;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Uses the first visible row's title: the first character of its upper-case pinyin drives
		// both the floating tip and the side-bar highlight.
		if ((contacts != null) && (contacts.size() > 0)) {
			String firstName = contacts.get(firstVisibleItem).title;
			char first = PinyinUtils.toUpperPinyin(firstName).toUpperCase()
					.charAt(0);

			letterIndicator.showText(String.valueOf(first));
			sideBar.setSelectedLetter(first);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		this.scrollState = scrollState;

		// Any pending hide is removed before posting, so only the latest stop counts and the tip
		// hides 1000 ms after it. Any other state shows the tip at once.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			tipHideHandler.removeCallbacks(scrollIdleTask);
			tipHideHandler.postDelayed(scrollIdleTask, 1*1000);
		} else {
			letterIndicator.setTipVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onTimeout(TimeoutProgressDialog dialog, int type) {
		// The dialog's timeout is moved to the UI thread through a posted task.
		this.activity.runOnUiThread(new ContactRingTimeoutTask(this));
	}
}
