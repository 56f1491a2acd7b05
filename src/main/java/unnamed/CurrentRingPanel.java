/*
 * Shows the phone's current default, SMS and alarm ringtones and a server-side color ring, lets
 * the user preview each one, and opens pickers to change them. onResume reloads the local rings,
 * then registerPlayerReceiver decides whether to request the color ring. Replies come back through
 * the HTTP callbacks as ResponseTask or ErrorTask, run on the UI thread. Opening the picker is a
 * chain: openSelectRing fetches the work list, onMakeListLoaded fetches the liked list, and
 * onLikeListLoaded starts SelectRingActivity; any step whose list is already cached is skipped.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.setring.SelectRingActivity;
import com.iflytek.ui.setring.SetRingForContactsActivity;
import com.iflytek.ui.viewentity.BaseBLIViewEntity;

import java.util.ArrayList;

public class CurrentRingPanel extends BaseBLIViewEntity implements
		View.OnClickListener, HttpRequestListener {
	/**
	 * Local ringtones read in onResume with extensions stripped from their titles. Any of them may
	 * be null, which hides its play icon and shows placeholder text.
	 */
	private SongItem defaultRing;
	private SongItem alarmRing;
	private SongItem smsRing;

	/**
	 * Cached work and liked lists passed to SelectRingActivity. Null means either not fetched yet
	 * or the last fetch returned no items, so openSelectRing fetches again. onResume and a caller
	 * change clear them.
	 */
	UserActivityResult likeRing, makeRing;
	/**
	 * Set by ResponseTask on a successful type 70 reply and cleared by ErrorTask; its extraInfo is
	 * the URL played by the color ring icon.
	 */
	RingDetail colorRing;

	/**
	 * dismissAndStop copies requestedType into playingType, so isSameTrack matches only when
	 * playback was started for the same slot; both start at -1.
	 */
	private int playingType = -1;
	private int requestedType = -1;
	/**
	 * Slot chosen by the last set icon (0 color ring, 1 default, 2 alarm, 3 SMS). It is sent to
	 * SelectRingActivity as "type" and checked by onActivityResult and ResponseTask.
	 */
	int ringType;

	private SongInfo contact;

	TextView colorringName;
	private TextView alarmName;
	private TextView smsName;
	private TextView defaultName;
	private ImageView colorringPlayIcon;
	private ImageView alarmPlayIcon;
	private ImageView smsPlayIcon;
	private ImageView defaultPlayIcon;
	private ImageView colorringSetIcon;
	private ImageView colorringSetIcon2;
	private ImageView alarmSetIcon;
	private ImageView smsSetIcon;
	private ImageView defaultSetIcon;
	private ImageView contactsSetIcon;
	/**
	 * Holds only the most recent request; starting another one overwrites it without cancelling
	 * the earlier one.
	 */
	private HttpRequest pendingRequest;
	Button bindCallerButton;
	/**
	 * Set when a color ring pick returns OK, so the next registerPlayerReceiver requests the color
	 * ring again even though the caller is unchanged; the type 70 handlers clear it.
	 */
	boolean pendingRefresh = false;
	RelativeLayout colorringLayout, colorringLayout2;
	private TextView callerName;
	/**
	 * Caller the color ring was last requested for. A different caller drops the cached lists and
	 * requests again; losing the caller resets this to null.
	 */
	private String lastCallerName;
	private TextView callerName2;

	private ArrayList recentItems = new ArrayList();

	public CurrentRingPanel(Context context, Application application,
			Activity activity) {
		super(context, application, activity);
	}

	/**
	 * Starts the color ring request and shows the color ring row with loading text instead of the
	 * bind button and the second row. The loading dialog uses the handler's timeout, and the reply
	 * arrives through onHttpRequestCompleted or onHttpRequestError.
	 */
	private void releaseRequest() {
		DefaultRingRequest request = new DefaultRingRequest();
		String baseUrl = request.getBaseUrl();
		ConfigUpdateHandler handler = new ConfigUpdateHandler(null);
		pendingRequest = handler.start(request, this, baseUrl, context);
		colorringLayout.setVisibility(RelativeLayout.VISIBLE);
		bindCallerButton.setVisibility(Button.GONE);
		colorringLayout2.setVisibility(RelativeLayout.GONE);
		colorringName.setText("正在获取中...");
		showLoading(handler.getTimeout(), true, request.getRequestType());
	}

	/**
	 * Cancels and forgets the tracked request; does nothing when none is pending, so repeated
	 * calls are harmless.
	 */
	final void cancelRequest() {
		if (pendingRequest != null) {
			pendingRequest.cancel();
			pendingRequest = null;
		}
	}

	/**
	 * Loads the user's works and liked rings first, then opens the ring picker.
	 */
	private void openSelectRing() {

		// With no account, or with rings disabled, the user is sent to login with 8; after an OK
		// result, onActivityResult calls this method again when pendingAction is 8.
		AppConfig config = AccountSession.getInstance().getAccount();
		if (config != null && !config.isRingDisabled()) {

			// Each fetch returns through ResponseTask to onMakeListLoaded or onLikeListLoaded,
			// which carry the chain on, so one click starts one request at a time.
			if (this.makeRing == null) {
				fetchMakeRing();
			} else if (this.likeRing == null) {
				fetchLikeRing();
			} else {
				resumePlayback();
				Intent intent = new Intent(context, SelectRingActivity.class);
				intent.putExtra("like", likeRing);
				intent.putExtra("make", makeRing);
				intent.putExtra("type", ringType);
				intent.putExtra("contact", contact);
				// Request code 1000 is the one onActivityResult checks before setting
				// pendingRefresh.
				activity.startActivityForResult(intent, 1000);
			}
		} else {
			startLoginActivity(8);
		}
	}

	/**
	 * Opens the per-contact ring screen with the current default ring, skipping the login check
	 * and list fetches that openSelectRing uses.
	 */
	private void openContactsRing() {

		resumePlayback();
		Intent intent = new Intent(context, SetRingForContactsActivity.class);
		intent.putExtra("key_default_ring", defaultRing);
		activity.startActivity(intent);
	}

	private void fetchMakeRing() {
		// Reached from openSelectRing after its account null check, and from onMakeListLoaded
		// later in the same chain.
		String caller = AccountSession.getInstance().getAccount().getExtra().userId;
		MyRingWorkRequest request = new MyRingWorkRequest(caller, "1");
		String baseUrl = request.getBaseUrl();
		ConfigUpdateHandler handler = new ConfigUpdateHandler(null);
		pendingRequest = handler.start(request, this, baseUrl, context);
		showLoading(0, true, request.getRequestType());
	}

	private void fetchLikeRing() {
		String caller = AccountSession.getInstance().getAccount().getExtra().userId;
		LikeListRequest request = new LikeListRequest(caller, "1");
		String baseUrl = request.getBaseUrl();
		ConfigUpdateHandler handler = new ConfigUpdateHandler(null);
		pendingRequest = handler.start(request, this, baseUrl, context);
		showLoading(0, true, request.getRequestType());
	}

	/**
	 * Brings the color ring section in line with the account. With a usable caller and ring status
	 * on, it shows the caller and requests the color ring when the caller changed or
	 * pendingRefresh is set. With ring status off, it shows the second row. Without a usable
	 * caller, it shows only the bind button. Example: after a color ring pick, pendingRefresh is
	 * true and the caller is unchanged, so the request runs again.
	 */
	private void registerPlayerReceiver() {
		AppConfig config = AccountSession.getInstance().getAccount();
		// When the session is not logged in but the account has extra data, the color ring is
		// requested at once. The caller checks below can request it again, replacing
		// pendingRequest.
		if (!AccountSession.getInstance().isLoggedIn()
				&& config.getExtra() != null) {

			releaseRequest();
		}
		boolean available = config.isRingAvailable();
		String caller = config.getCaller();
		// An empty caller is treated the same as a null one.
		boolean callerAvailable = !(caller == null || "".equalsIgnoreCase(caller));
		if (available && callerAvailable) {

			callerName.setText(caller);
			callerName2.setText(caller);
			callerName.setVisibility(TextView.VISIBLE);
			callerName2.setVisibility(TextView.VISIBLE);
			UserRingProfile userBusiness = config.getUserBusiness();
			if (userBusiness != null && userBusiness.isRingStatusOn()) {

				if (!caller.equals(lastCallerName)) {
					lastCallerName = caller;
					makeRing = null;
					likeRing = null;
					colorringLayout.setVisibility(RelativeLayout.VISIBLE);
					bindCallerButton.setVisibility(Button.GONE);

					releaseRequest();

				} else if (pendingRefresh) {

					releaseRequest();
				}

			} else {
				colorringLayout.setVisibility(RelativeLayout.GONE);
				bindCallerButton.setVisibility(Button.GONE);
				colorringLayout2.setVisibility(RelativeLayout.VISIBLE);
			}

		} else {
			lastCallerName = null;
			// The cached lists are dropped only when rings are unavailable; a missing caller alone
			// keeps them.
			if (!available) {
				makeRing = null;
				likeRing = null;
			}
			colorringLayout.setVisibility(RelativeLayout.GONE);
			colorringLayout2.setVisibility(RelativeLayout.GONE);
			bindCallerButton.setVisibility(Button.VISIBLE);
			callerName.setVisibility(Button.INVISIBLE);
			callerName2.setVisibility(Button.INVISIBLE);

		}
	}

	/**
	 * Handles the work list reply, or null after a failure; an empty or missing list leaves
	 * makeRing as it was. It then fetches the liked list if none is cached, or else opens the
	 * picker directly.
	 */
	void onMakeListLoaded(UserActivityResult result) {
		dismissLoading();
		if (result != null && result.getActivities() != null
				&& result.getActivities().size() > 0) {
			this.makeRing = result;
		}
		if (this.likeRing == null) {
			this.fetchLikeRing();
		} else {
			resumePlayback();
			Intent intent = new Intent(context, SelectRingActivity.class);
			intent.putExtra("like", likeRing);
			intent.putExtra("make", makeRing);
			intent.putExtra("type", ringType);
			intent.putExtra("contact", contact);
			activity.startActivityForResult(intent, 1000);
		}
	}

	/**
	 * Removes the file extension from titles of files in the ring directory, for example
	 * "song.mp3" becomes "song". A dot at index 0 is kept, and a null title or path gives null.
	 */
	private String stripExtension(String title, String path) {

		// Only titles whose path contains the ring directory are changed; other titles keep their
		// extension.
		if (title != null && path != null) {
			if (path.indexOf(StoragePaths.getInstance().getRingDir()) >= 0) {
				int ext = title.lastIndexOf(".");
				if (ext > 0) {
					title = title.substring(0, ext);
				}
			}
		} else {
			title = null;
		}
		return title;
	}

	/**
	 * 绑定铃声
	 */
	private void requestBind(int type) {
		AppConfig config = AccountSession.getInstance().getAccount();

		// An account with rings available gets the login-type dialog; otherwise, including when
		// there is no account, the bind dialog is shown.
		if (config != null && config.isRingAvailable()) {
			showLoginTypeDialog(type);
		} else {
			showBindDialog(type);
		}
	}

	/**
	 * Last step of the picker chain: it stores a non-empty liked list, then opens
	 * SelectRingActivity with request code 1000, even when both lists are still null.
	 */
	void onLikeListLoaded(UserActivityResult result) {
		dismissLoading();
		if (result != null && result.getActivities() != null
				&& result.getActivities().size() > 0) {
			this.likeRing = result;
		}

		resumePlayback();
		Intent intent = new Intent(context, SelectRingActivity.class);
		intent.putExtra("like", likeRing);
		intent.putExtra("make", makeRing);
		intent.putExtra("type", ringType);
		intent.putExtra("contact", contact);
		activity.startActivityForResult(intent, 1000);
	}

	/**
	 * True only when an account exists, rings are available and the caller is non-empty;
	 * retryAlarmAction uses it as its guard.
	 */
	private boolean isAvailable() {
		AppConfig config = AccountSession.getInstance().getAccount();
		if (config != null && config.isRingAvailable()) {
			String caller = config.getCaller();
			if (!(caller == null || caller.equalsIgnoreCase(""))) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Puts the stop image on the icon whose view id matches and the start image on the other
	 * three; any other id, such as -1, resets all four to start.
	 */
	private void updatePlayIcons(final int id) {

		switch (id) {
		case R.id.play_colorring:
			colorringPlayIcon.setImageResource(R.drawable.cur_ring_play_stop);
			alarmPlayIcon.setImageResource(R.drawable.cur_ring_play_start);
			smsPlayIcon.setImageResource(R.drawable.cur_ring_play_start);
			defaultPlayIcon.setImageResource(R.drawable.cur_ring_play_start);
			break;
		case R.id.play_alarm:
			colorringPlayIcon.setImageResource(R.drawable.cur_ring_play_start);
			alarmPlayIcon.setImageResource(R.drawable.cur_ring_play_stop);
			smsPlayIcon.setImageResource(R.drawable.cur_ring_play_start);
			defaultPlayIcon.setImageResource(R.drawable.cur_ring_play_start);
			break;
		case R.id.play_sms:
			colorringPlayIcon.setImageResource(R.drawable.cur_ring_play_start);
			alarmPlayIcon.setImageResource(R.drawable.cur_ring_play_start);
			smsPlayIcon.setImageResource(R.drawable.cur_ring_play_stop);
			defaultPlayIcon.setImageResource(R.drawable.cur_ring_play_start);
			break;
		case R.id.play_default_ring:
			colorringPlayIcon.setImageResource(R.drawable.cur_ring_play_start);
			alarmPlayIcon.setImageResource(R.drawable.cur_ring_play_start);
			smsPlayIcon.setImageResource(R.drawable.cur_ring_play_start);
			defaultPlayIcon.setImageResource(R.drawable.cur_ring_play_stop);

			break;

		default:
			colorringPlayIcon.setImageResource(R.drawable.cur_ring_play_start);
			alarmPlayIcon.setImageResource(R.drawable.cur_ring_play_start);
			smsPlayIcon.setImageResource(R.drawable.cur_ring_play_start);
			defaultPlayIcon.setImageResource(R.drawable.cur_ring_play_start);

			break;
		}

	}

	@Override
	public void reloadData() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// The cached lists are cleared on every resume, so the next picker opens with freshly
		// fetched data.
		likeRing = null;
		makeRing = null;
		BaseRingtoneManager manager = new BaseRingtoneManager();

		defaultRing = manager.getDefaultRing(context);
		smsRing = manager.getSmsRing(context);
		alarmRing = manager.getAlarmRing(context);
		if (defaultRing != null) {
			String space = stripExtension(defaultRing.title, defaultRing.path);
			defaultRing.title = space;
		}
		if (smsRing != null) {
			String space = stripExtension(smsRing.title, smsRing.path);
			smsRing.title = space;
		}
		if (alarmRing != null) {
			String space = stripExtension(alarmRing.title, alarmRing.path);
			alarmRing.title = space;
		}

		// Play icons are made invisible rather than gone when there is nothing to play, which
		// keeps the row layout; missing rings show placeholder text as their name.
		if (colorRing != null && colorRing.extraInfo != null) {// 彩铃
			colorringPlayIcon.setVisibility(ImageView.VISIBLE);
		} else {
			colorringPlayIcon.setVisibility(ImageView.INVISIBLE);
		}

		if (alarmRing != null && alarmRing.path != null) {// 闹铃
			alarmPlayIcon.setVisibility(ImageView.VISIBLE);
		} else {
			alarmPlayIcon.setVisibility(ImageView.INVISIBLE);
		}
		if (smsRing != null && smsRing.path != null) {// 短信
			smsPlayIcon.setVisibility(ImageView.VISIBLE);
		} else {
			smsPlayIcon.setVisibility(ImageView.INVISIBLE);
		}
		if (defaultRing != null && defaultRing.path != null) {// 默认
			defaultPlayIcon.setVisibility(ImageView.VISIBLE);
		} else {
			defaultPlayIcon.setVisibility(ImageView.INVISIBLE);
		}

		if (alarmRing != null) {// 显示铃声名字
			alarmName.setText(alarmRing.title);
		} else {
			alarmName.setText("未知");
		}

		if (smsRing != null) {
			smsName.setText(smsRing.title);
		} else {
			smsName.setText("未知");
		}

		if (defaultRing != null) {
			defaultName.setText(defaultRing.title);
		} else {
			defaultName.setText("未知");
		}

		// Runs last, so the color ring section reflects the account after the local rows are
		// filled.
		registerPlayerReceiver();
	}

	/**
	 * Inflates the panel layout, keeps the name, play and set views, and routes every play, set
	 * and bind click to onClick.
	 */
	@Override
	protected View createView() {

		View rootView = LayoutInflater.from(context).inflate(
				R.layout.current_ringtone_info_layout, null);
		bindCallerButton = (Button) rootView.findViewById(R.id.bind_caller);

		colorringLayout = (RelativeLayout) rootView
				.findViewById(R.id.cur_colorring_layout);
		colorringLayout2 = (RelativeLayout) rootView
				.findViewById(R.id.cur_colorring_layout_2);
		colorringName = (TextView) rootView
				.findViewById(R.id.cur_coloring_name);
		alarmName = (TextView) rootView.findViewById(R.id.cur_alarm_name);
		smsName = (TextView) rootView.findViewById(R.id.cur_sms_name);
		defaultName = (TextView) rootView.findViewById(R.id.cur_default_ring_name);

		colorringPlayIcon = (ImageView) rootView
				.findViewById(R.id.play_colorring);
		alarmPlayIcon = (ImageView) rootView.findViewById(R.id.play_alarm);
		smsPlayIcon = (ImageView) rootView.findViewById(R.id.play_sms);
		defaultPlayIcon = (ImageView) rootView.findViewById(R.id.play_default_ring);

		colorringSetIcon = (ImageView) rootView.findViewById(R.id.set_colorring);
		colorringSetIcon2 = (ImageView) rootView
				.findViewById(R.id.set_colorring_2);
		alarmSetIcon = (ImageView) rootView.findViewById(R.id.set_alarm);
		smsSetIcon = (ImageView) rootView.findViewById(R.id.set_sms);
		defaultSetIcon = (ImageView) rootView.findViewById(R.id.set_default_ring);
		contactsSetIcon = (ImageView) rootView
				.findViewById(R.id.set_contacts_ring);

		callerName = (TextView) rootView.findViewById(R.id.cur_caller);
		callerName2 = (TextView) rootView.findViewById(R.id.cur_caller_2);

		colorringPlayIcon.setOnClickListener(this);
		alarmPlayIcon.setOnClickListener(this);
		smsPlayIcon.setOnClickListener(this);
		defaultPlayIcon.setOnClickListener(this);

		colorringSetIcon.setOnClickListener(this);
		colorringSetIcon2.setOnClickListener(this);
		alarmSetIcon.setOnClickListener(this);
		smsSetIcon.setOnClickListener(this);
		defaultSetIcon.setOnClickListener(this);
		contactsSetIcon.setOnClickListener(this);

		bindCallerButton.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void bindView(View convertView) {

	}

	@Override
	public String getTitle() {
		return "当前铃声设置";
	}

	/**
	 * A UrlSource maps to the storage path derived from its path, a LocalFileSource to its own
	 * path, and anything else to null.
	 */
	@Override
	protected String getFilePath(Object param) {
		String path;

		if (param instanceof UrlSource) {
			String filePath = ((UrlSource) param).getPath();
			path = StoragePaths.getInstance().getAudioMp3Path(filePath);
		} else if (param instanceof LocalFileSource) {
			path = ((LocalFileSource) param).getPath();
		} else {
			path = null;
		}
		return path;
	}

	@Override
	protected MediaSource createPlayable(Object param, String filePath) {
		// The param is the source built in onClick and is returned as is; a non-MediaSource param
		// throws ClassCastException.
		return (MediaSource) param;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug("jdoe", "act result");
		// Only OK results act. A color ring pick with ringType 0 sets pendingRefresh, so the next
		// resume requests the color ring again.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1000) {
				if (ringType == 0) {
					pendingRefresh = true;
				}
			} else if (pendingAction == 8) {
				openSelectRing();
			}
		}
	}

	@Override
	protected boolean isSameTrack(MediaSource param1, MediaSource param2,
			int trackIndex) {
		// A match needs the same slot, the same source object by reference and the same track
		// index; a source built by a new click is always a different object.
		return this.playingType == this.requestedType && param1 == param2
				&& currentTrackIndex == trackIndex;
	}

	@Override
	public void onItemRemoved(ApiResult result) {
		super.onItemRemoved(result);
	}

	@Override
	protected void onPlaybackError(String error) {
		dismissProgressDialog();
		Toast.makeText(context,
				"歌曲无法播放，格式不支持或者文件不存在", Toast.LENGTH_SHORT).show();
		// Both branches reset every icon, so any currentTrackIndex other than -1 returns all icons
		// to the start image, while -1 leaves them as they are.
		if (currentTrackIndex >= 0) {
			updatePlayIcons(-1);
		} else if (currentTrackIndex != -1) {
			updatePlayIcons(-1);
		}
	}

	@Override
	protected void dismissAndStop() {
		super.dismissAndStop();
		// Records the requested slot as playing. For slots 0, 1, 2 and 4, negating
		// currentTrackIndex (when it holds the index given to playTrack) recovers the view id that
		// onClick negated. Example: a click on play_alarm passes -play_alarm, and negating it
		// gives play_alarm, so that icon shows stop. Other slots leave the icons unchanged.
		playingType = requestedType;
		switch (playingType) {

		case 0:
			updatePlayIcons(-currentTrackIndex);
			break;
		case 1:
			updatePlayIcons(-currentTrackIndex);
			break;
		case 2:
			updatePlayIcons(-currentTrackIndex);
			break;
		case 4:
			updatePlayIcons(-currentTrackIndex);
			break;

		}
	}

	@Override
	protected void onPlaybackCompleted() {
		super.onPlaybackCompleted();
		// A finished playback returns all four icons to the start image.
		updatePlayIcons(-1);
	}

	@Override
	protected void onViewReady() {
		super.onViewReady();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the loading dialog also cancels the tracked request.
		cancelRequest();
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// Set icons record ringType and start the picker chain. Play icons start a preview only
		// when a source exists, using one requestedType per slot and the negated view id as the
		// track index.
		switch (viewId) {

		case R.id.set_colorring:
			StatisticsUtil.onEvent(context, "set_colorring_click");
			ringType = 0;
			openSelectRing();
			break;
		case R.id.set_colorring_2:
			StatisticsUtil.onEvent(context, "set_colorring_click");
			ringType = 0;
			openSelectRing();
			break;
		case R.id.set_alarm:
			StatisticsUtil.onEvent(context, "set_alarmring");
			ringType = 2;
			openSelectRing();
			break;
		case R.id.set_sms:
			StatisticsUtil.onEvent(context, "set_smsring");
			ringType = 3;
			openSelectRing();
			break;
		case R.id.set_default_ring:
			StatisticsUtil.onEvent(context, "set_phonering");
			ringType = 1;
			openSelectRing();
			break;
		case R.id.set_contacts_ring:
			//表示设置的是联系人铃声
			StatisticsUtil.onEvent(context, "set_phonering");
			// The contacts ring leaves ringType unchanged and skips the picker chain.
			openContactsRing();
			break;
		case R.id.play_colorring:
			if (colorRing != null && colorRing.extraInfo != null) {
				requestedType = 0;
				String url = colorRing.extraInfo;
				UrlSource source = new UrlSource(url, context);
				playTrack(source, -viewId);
			}
			break;
		case R.id.play_alarm:
			if (alarmRing != null && alarmRing.path != null) {
				requestedType = 1;
				String url = alarmRing.path;
				LocalFileSource source = new LocalFileSource(url);
				playTrack(source, -viewId);
			}
			break;
		case R.id.play_sms:
			if (smsRing != null && smsRing.path != null) {
				requestedType = 2;
				String url = smsRing.path;
				LocalFileSource source = new LocalFileSource(url);
				playTrack(source, -viewId);
			}
			break;
		case R.id.play_default_ring:
			if (defaultRing != null && defaultRing.path != null) {
				requestedType = 4;
				String url = defaultRing.path;
				LocalFileSource source = new LocalFileSource(url);
				playTrack(source, -viewId);
			}
			break;

		case R.id.bind_caller:
			// 用户绑定铃音号码
			requestBind(1);
			break;

		default:
			break;
		}
	}

	@Override
	public void onHttpRequestCompleted(ApiResult result, int requestType) {
		// Network callbacks post ResponseTask or ErrorTask through runOnUiThread, so every view
		// change happens on the UI thread; the error task receives only the request type.
		this.activity.runOnUiThread(new ResponseTask(this, result, requestType));
	}

	@Override
	public void onHttpRequestError(int errorInfo, int requestType, String error) {
		this.activity.runOnUiThread(new ErrorTask(this, requestType));
	}

	@Override
	public void onTimeout(TimeoutProgressDialog timeout, int param2) {
		// A loading timeout runs CurrentRingPanelTimeoutTask on the UI thread.
		this.activity.runOnUiThread(new CurrentRingPanelTimeoutTask(this));
	}

	@Override
	public void retryPendingAction() {
		// Refreshes the caller views from the account, then requests the color ring when ring
		// status is on or shows the second row otherwise; unlike retryAlarmAction, it does not
		// check isAvailable first.
		String caller = AccountSession.getInstance().getAccount().getCaller();
		callerName.setText(caller);
		callerName2.setText(caller);
		callerName.setVisibility(TextView.VISIBLE);
		callerName2.setVisibility(TextView.VISIBLE);
		UserRingProfile userBusiness = AccountSession.getInstance()
				.getAccount().getUserBusiness();
		if (userBusiness != null && userBusiness.isRingStatusOn()) {
			releaseRequest();
		} else {
			colorringLayout.setVisibility(RelativeLayout.GONE);
			bindCallerButton.setVisibility(Button.GONE);
			colorringLayout2.setVisibility(RelativeLayout.VISIBLE);
		}
	}

	@Override
	public void retryAlarmAction() {
		// Same steps as retryPendingAction, run only when isAvailable holds; otherwise nothing
		// changes.
		if (isAvailable()) {
			String caller = AccountSession.getInstance().getAccount()
					.getCaller();
			callerName.setText(caller);
			callerName2.setText(caller);
			callerName.setVisibility(TextView.VISIBLE);
			callerName2.setVisibility(TextView.VISIBLE);
			UserRingProfile userBusiness = AccountSession.getInstance()
					.getAccount().getUserBusiness();
			if (userBusiness != null && userBusiness.isRingStatusOn()) {
				releaseRequest();
			} else {
				colorringLayout.setVisibility(RelativeLayout.GONE);
				bindCallerButton.setVisibility(Button.GONE);
				colorringLayout2.setVisibility(RelativeLayout.VISIBLE);
			}
		}
	}
}
