/*
 * Drives a ring-picking screen with three tabs: a make list, a like list and locally scanned audio
 * files. The two remote lists load page by page through loadMakeList and loadLikeList. Their
 * results come back through the Make and Like HTTP callbacks and result tasks, which write
 * makeListData, likeListData and the adapters held here; local files arrive through onSongsLoaded.
 * A play tap builds a RingRequestHolder for the base class's player. A select tap either hands a
 * remote item to the base class's apply methods or writes a local file as ringtone, alarm or SMS
 * sound according to ringType. currentListType and the adapters' selected positions keep the
 * playing row highlighted across stops, errors and completion.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.control.DropDownToRefreshListView2;
import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;
import com.iflytek.ui.viewentity.BaseBLIViewEntity;

import java.io.File;
import java.util.ArrayList;

public class RingChooserViewEntity extends BaseBLIViewEntity implements View.OnClickListener,
		RingChooserActionListener, SongListListener {
	
	/**
	 * Only one local scan runs at a time: startLocalScan cancels this loader before replacing it,
	 * and onCancel and onDestroy cancel it and set it to null.
	 */
	private SongLoader songLoader = null;
	/**
	 * Handles of the in-flight page requests, kept so cancelMakeList and cancelLikeList can cancel
	 * them; null when nothing is pending.
	 */
	private HttpRequest makeListRequest = null;
	private HttpRequest likeListRequest = null;

	/**
	 * The refresh, load-more and HTTP listeners are built once per instance and attached to the
	 * list views in createView.
	 */
	private OnRefreshListener makeRefreshListener = new MakeListRefreshListener(this);

	private OnLoadMoreListener makeLoadMoreListener = new MakeListLoadMoreListener(this);

	private HttpRequestListener makeHttpCallback = new MakeListHttpCallback(this);
							
							
	private OnRefreshListener likeRefreshListener = new LikeListRefreshListener(this);

	private OnLoadMoreListener likeLoadMoreListener = new LikeListLoadMoreListener(this);
	
	private HttpRequestListener likeHttpCallback = new LikeListHttpCallback(this);

	/* 0: 彩铃, 1: 来电铃音, 2: 闹铃, 3: 短信音 */
	private int ringType;

	private Button scanLocalAudioButton;

	private View makeLayout, likeLayout, localLayout;

	private TextView makeListTv, likeListTv, localListTv;

	/**
	 * Package-private so the result and timeout tasks can reset spinners and set adapters
	 * directly.
	 */
	DropDownToRefreshListView2 makeListView;

	DropDownToRefreshListView2 likeListView;

	ListView localListView;

	private ImageView makeListIcon, likeListIcon,localListIcon;

	/**
	 * Adapters stay null until data exists: createView builds them only for preloaded data, and
	 * the result tasks create them on the first response.
	 */
	RingChooserAdapter makeAdapter, likeAdapter, localAdapter;

	ArrayList localSongs;

	/**
	 * Current paged results. Load-more reads the page number and token from these, and a refresh
	 * replaces them.
	 */
	UserActivityResult makeListData, likeListData;

	/**
	 * Identifies the list whose item is playing: 0 make, 1 like, 2 local, -1 none. createPlayable
	 * and onPlayClick set it, and completion or a non-local playback error resets it.
	 */
	private int currentListType = -1;

	/**
	 * When non-null with a sort key, ringtones are applied to that contact instead of becoming the
	 * default ringtone.
	 */
	private SongInfo selectedRing;
	
	View lastClickedView;

	public RingChooserViewEntity(Context context, Application app, Activity activity,
								 int ringType,  UserActivityResult makeListData, UserActivityResult likeListData
			,SongInfo selectedRing) {
		super(context, app, activity);
		this.ringType = ringType;
		this.makeListData = makeListData;
		this.likeListData = likeListData;

		this.selectedRing=selectedRing;

	}

	/**
	 * Shows the local tab: the local list and scan button become visible, both remote lists are
	 * hidden, and the local title and icon are highlighted, so getCurrentTabIndex then returns 2.
	 */
	private void releaseRequest() {
		makeListView.setVisibility(View.GONE);
		likeListView.setVisibility(View.GONE);
		localListView.setVisibility(View.VISIBLE);
		scanLocalAudioButton.setVisibility(View.VISIBLE);
		
		makeListTv.setTextColor(context.getResources().getColor(R.color.select_ring_tabtitle_normal));
		likeListTv.setTextColor(context.getResources().getColor(R.color.select_ring_tabtitle_normal));
		localListTv.setTextColor(context.getResources().getColor(R.color.select_ring_tabtitle_select));
		
		makeListIcon.setVisibility(ImageView.INVISIBLE);
		likeListIcon.setVisibility(ImageView.INVISIBLE);
		localListIcon.setVisibility(ImageView.VISIBLE);
		
	}

	/**
	 * Cancels the pending make-list request, if any, and clears the handle so a later call does
	 * not cancel it again. It then ends the refresh spinner and hides the load-more footer.
	 * Results, timeouts, dialog cancel and onDestroy all call it.
	 */
	final void cancelMakeList() {
		if (makeListRequest != null) {
			makeListRequest.cancel();
			makeListRequest = null;
		}
		if (makeListView != null) {
			makeListView.onRefreshComplete();
			makeListView.hideLoadMore();
		}
	}

	/**
	 * Like-list counterpart of cancelMakeList, with the same handle clearing and view resets.
	 */
	final void cancelLikeList() {
		if (likeListRequest != null) {
			likeListRequest.cancel();
			likeListRequest = null;
		}
		if (likeListView != null) {
			likeListView.onRefreshComplete();
			likeListView.hideLoadMore();
		}
	}

	/**
	 * The loading dialog is tagged -1000, so cancelling it reaches the songLoader branch of
	 * onCancel.
	 */
	private void startLocalScan() {
		if (songLoader != null) {
			songLoader.cancel();
		}
		songLoader = new SongLoader();
		songLoader.start(context, this);
		showLoading(-1, true, -1000);
	}
	
	/**
	 * Maps ringType to the category code passed to applyItem: 1 gives "0", 2 gives "1", 3 gives
	 * "2", and 0 or any other value gives null.
	 */
	private String getCategoryCode() {
		String categoryCode = null;
		switch (ringType) {
		case 1:
			categoryCode = "0";
			break;
		case 2:
			categoryCode = "1";
			break;
		case 3:
			categoryCode = "2";
			break;
		}
		return categoryCode;
	}

	private void finishWithResult() {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	/**
	 * Reads the tab from view visibility, checking make, then like, then falling back to local.
	 * With ringType 0 and both remote lists hidden, it still returns 2.
	 */
	private int getCurrentTabIndex() {
		if (makeListView.getVisibility() == View.VISIBLE) {
			return 0;
		} else if (likeListView.getVisibility() == View.VISIBLE) {
			return 1;
		} else {
			return 2;
		}

	}

	/**
	 * Shows the make tab: the make list becomes visible, the like and local lists and the scan
	 * button are hidden, and the make title and icon are highlighted.
	 */
	private void registerPlayerReceiver() {
		makeListView.setVisibility(View.VISIBLE);
		likeListView.setVisibility(View.GONE);
		
		localListView.setVisibility(View.GONE);
		scanLocalAudioButton.setVisibility(View.GONE);
		
		makeListTv.setTextColor(context.getResources().getColor(R.color.select_ring_tabtitle_select));
		likeListTv.setTextColor(context.getResources().getColor(R.color.select_ring_tabtitle_normal));
		localListTv.setTextColor(context.getResources().getColor(R.color.select_ring_tabtitle_normal));
		
		makeListIcon.setVisibility(ImageView.VISIBLE);
		likeListIcon.setVisibility(ImageView.INVISIBLE);
		localListIcon.setVisibility(ImageView.INVISIBLE);
		
	}

	/**
	 * @param refresh 为true时刷新列表，否则加载下一页
	 * @param showProgress 为true时显示加载框，否则只计超时
	 */
	final boolean loadMakeList(boolean refresh, boolean showProgress) {
		// Returns false without sending when there is no account or ringing is disabled for it.
		// For load-more it also returns false when there is no data or no next page, and the
		// load-more listener passes that on as nothing to load.
		AppConfig account = AccountSession.getInstance().getAccount();
		if (account == null || account.isRingDisabled()) {
			return false;
		}
		MyRingWorkRequest req = new MyRingWorkRequest(account.getExtra().userId, "1");
		// A refresh is typed -200, which MakeListResultTask treats as a replace. Load-more keeps
		// the request's own type and asks for page currentPage + 1 with the saved token; after
		// page 3, for example, it sends "4".
		if (refresh) {
			req.setRequestType(-200);
		} else {
			if (makeListData != null && makeListData.hasNextPage()) {
				req.setName(String.valueOf(makeListData.getCurrentPage() + 1));
				req.setExtra(makeListData.getToken());
			} else {
				return false;
			}
		}
		String url = req.getBaseUrl();
		// The handle is stored so cancelMakeList can cancel this request later.
		makeListRequest = RequestSender.sendRequest(req, makeHttpCallback, url, context);
		if (showProgress) {
			showLoading(0, true, req.getRequestType());
		} else {
			sendTimeout(req.getRequestType(), 0);
		}
		return true;
	}

	/**
	 * Follows the same flow as loadMakeList for the like list: -300 for a refresh, otherwise the
	 * next page of likeListData with its token, sent through likeHttpCallback.
	 */
	final boolean loadLikeList(boolean refresh, boolean showProgress) {
		AppConfig account = AccountSession.getInstance().getAccount();
		if (account == null || account.isRingDisabled()) {
			return false;
		}
		LikeListRequest req = new LikeListRequest(account.getExtra().userId, "1");
		if (refresh) {
			req.setRequestType(-300);
		} else {
			if (likeListData != null && likeListData.hasNextPage()) {
				req.setName(String.valueOf(likeListData.getCurrentPage() + 1));
				req.setExtra(likeListData.getToken());
			} else {
				return false;
			}
		}
		String url = req.getBaseUrl();
		likeListRequest = RequestSender.sendRequest(req, likeHttpCallback, url, context);
		if (showProgress) {
			showLoading(0, true, req.getRequestType());
		} else {
			sendTimeout(req.getRequestType(), 0);
		}
		return true;
	}

	/**
	 * Shows the like tab and highlights its title and icon, hiding the other two lists and the
	 * scan button.
	 */
	private void showLikeTab() {
		makeListView.setVisibility(View.GONE);
		likeListView.setVisibility(View.VISIBLE);
		localListView.setVisibility(View.GONE);
		scanLocalAudioButton.setVisibility(View.GONE);

		makeListTv.setTextColor(context.getResources().getColor(R.color.select_ring_tabtitle_normal));
		likeListTv.setTextColor(context.getResources().getColor(R.color.select_ring_tabtitle_select));
		localListTv.setTextColor(context.getResources().getColor(R.color.select_ring_tabtitle_normal));

		makeListIcon.setVisibility(ImageView.INVISIBLE);
		likeListIcon.setVisibility(ImageView.VISIBLE);
		localListIcon.setVisibility(ImageView.INVISIBLE);
	}

/**设置选择的铃声
 */
	private void setRingFromFile( String path) {
		// A null path returns silently; if the file at the path no longer exists, a toast is shown
		// and nothing is set.
		if(path == null) {
			return;
		}
		File ringFile =new File(path);
		if (!ringFile.exists()) {
			Toast.makeText(context, "设置失败：文件已被删除!", Toast.LENGTH_LONG).show();
			return;
		}
		// With ringType 1, the file goes to the chosen contact when selectedRing is set, which
		// also updates the cached contact entry; otherwise it becomes the default ringtone. Types
		// 2 and 3 set the alarm and SMS sound, and ringType 0 sets nothing here.
		String ringName=FileNameUtils.toDisplayName(path);
		switch (ringType) {
		case 1:
			if(selectedRing==null){
				RingtoneFileUtil.setAsRingtone(context, path, ringName);
			}else{
				BaseRingtoneManager.setSpecialRingtone(context, path, ringName, selectedRing.getSortKey());
				updateStoredRing(path,ringName);
			}
			
			break;

		case 2:
			RingtoneFileUtil.setAsAlarm(context, path, ringName);
			break;
		case 3:
			RingtoneFileUtil.setAsSms(context, path, ringName);
			break;
		}
	}
/**  将当前设置的铃声信息更新到联系人列表中对应的联系人
 * @param path
 * @param ringName
 */
	private void updateStoredRing(String path, String ringName) {
		// Only the first contact whose sort key matches selectedRing's, ignoring case, is updated,
		// with the ring name stored in artist and the path in album; keys "ABC" and "abc" match.
		// The list is written back even when no entry matched.
		if(selectedRing==null ||selectedRing.getSortKey()==null ){
			return;
		}
		ArrayList<SongInfo> list = (ArrayList<SongInfo>) ContactsState.getInstance().getContacts();
		if(list!=null)
		{
			for (int i = 0; i < list.size(); i++) {
				SongInfo songInfo = list.get(i);
				if(songInfo.getSortKey()!=null &&songInfo.getSortKey().equalsIgnoreCase(selectedRing.getSortKey())){
					songInfo.artist=ringName;
					songInfo.album = path;
					break;
				}
			}
			ContactsState.getInstance().setContacts(list);
		}
		
	}
	private boolean isCurrentTab(int tabIndex) {
		return tabIndex == getCurrentTabIndex();
	}

	@Override
	public void reloadData() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Rescans only when the local tab is showing and nothing has been loaded yet, so returning
		// to the screen keeps an existing scan result.
		if (getCurrentTabIndex() == 2
				&& (localSongs == null || localSongs.isEmpty())) {
			startLocalScan();
		}
	}

	@Override
	protected View createView() {
		// Every lookup must finish before the listener, adapter and tab setup below, all of which
		// dereference these views.
		View selectRingView = LayoutInflater.from(context).inflate(R.layout.choose_and_set_ring_layout,null);
		scanLocalAudioButton = (Button) selectRingView
				.findViewById(R.id.scan_local_audio);

		makeLayout = selectRingView.findViewById(R.id.make_layout);
		makeListTv = (TextView) selectRingView
				.findViewById(R.id.make_list_tv);
		makeListIcon = (ImageView) selectRingView
				.findViewById(R.id.make_list_iv);

		likeLayout = selectRingView.findViewById(R.id.like_layout);
		likeListTv = (TextView) selectRingView
				.findViewById(R.id.like_list_tv);
		likeListIcon = (ImageView) selectRingView
				.findViewById(R.id.like_list_iv);

		localLayout = selectRingView.findViewById(R.id.local_layout);
		localListTv = (TextView) selectRingView
				.findViewById(R.id.local_list_tv);
		localListIcon = (ImageView) selectRingView
				.findViewById(R.id.local_list_iv);

		makeListView = (DropDownToRefreshListView2) selectRingView.findViewById(R.id.make_list);
		likeListView = (DropDownToRefreshListView2) selectRingView.findViewById(R.id.like_list);
		localListView = (ListView) selectRingView.findViewById(R.id.local_list);
		
		
		makeListTv.setOnClickListener(this);
		likeListTv.setOnClickListener(this);
		localListTv.setOnClickListener(this);

		scanLocalAudioButton.setOnClickListener(this);

		// Adapters are created only for data passed to the constructor; otherwise the first
		// response creates them. Refresh and load-more listeners are attached either way.
		if (makeListData != null) {
			makeAdapter = new RingChooserAdapter(context,
					makeListData.getActivities(), this,0);
			makeListView.setAdapter(makeAdapter);
		}
		makeListView.setOnLoadMoreListener(makeLoadMoreListener);
		makeListView.setOnRefreshListener(makeRefreshListener);
		
		if (likeListData != null) {
			likeAdapter = new RingChooserAdapter(context,
					likeListData.getActivities(), this,1);
			likeListView.setAdapter(likeAdapter);
		}
		likeListView.setOnLoadMoreListener(likeLoadMoreListener);
		likeListView.setOnRefreshListener(likeRefreshListener);
		
		
		// Sets the initial tab: make when its data was preloaded, else like, else local unless
		// ringType is 0, in which case no tab switch is made here.
		if (makeListData != null) {
			registerPlayerReceiver();
		}else if (likeListData!=null) {
            showLikeTab();
		}else if (ringType!=0) {
			releaseRequest();
		}
		

		// Runs after the tab choice, so ringType 0 always ends with the local tab, its list and
		// the scan button hidden.
		if (ringType == 0) {
			localLayout.setVisibility(View.GONE);
			scanLocalAudioButton.setVisibility(View.GONE);
			localListView.setVisibility(View.GONE);
		}
		
		return selectRingView;
	}

	@Override
	public String getTitle() {
		// Returns null for any ringType outside 0 to 3.
		String title = null;
		switch (ringType){
		case 0:
			title = "设置彩铃";
			break;
			
		case 1:
			title = "设置来电铃音";
			break;
		case 2:
			title = "设置闹铃";
			break;
		case 3:
			title = "设置短信音";
			break;
		default:
			break;
		}
		return title;

	}

	@Override
	protected String getFilePath(Object mediaElement) {

		// A DymItem maps to the cache path derived from its audio URL, a SongItem to its own path,
		// and anything else to null.
		String path = null;
		if (mediaElement instanceof DymItem) {
			DymItem item = (DymItem) mediaElement;
			String audioUrl = item.audioUrl;
			path = StoragePaths.getInstance().getAudioMp3Path(audioUrl);
		} else if (mediaElement instanceof SongItem) {
			SongItem song = (SongItem) mediaElement;
			path = song.path;
		}
		return path;
	}

	@Override
	protected MediaSource createPlayable(Object request, String filePath) {
		// Holder index 0 or 1 streams the remote item's URL, while 2 or any other index plays the
		// local file. The index is stored as the tag that isSameTrack reads as a tab index. A
		// missing item or path returns null and leaves currentListType unchanged.
		MediaSource playable = null;
		RingRequestHolder requestHolder = (RingRequestHolder) request;
		switch (requestHolder.index) {
		case 0:
		case 1:
			DymItem item = requestHolder.handler;
			if (item != null) {
				playable = new UrlSource(item.audioUrl,context);
				playable.setTag(requestHolder.index);
				currentListType = requestHolder.index;
			}
			break;
		case 2:
		default:
			SongItem song = requestHolder.source;
			if (song != null&&song.path!=null) {
				playable = new LocalFileSource(song.path);
				playable.setTag(requestHolder.index);
				currentListType = requestHolder.index;
			}
			break;
		}
		return playable;
	}

	@Override
	public void onPlayClick(int position, int listType) {
		// Each branch first clears all three highlights so only the new track can be marked;
		// dismissAndStop later restores the highlight for currentListType.
		switch (listType) {
		case 0:
			if (makeAdapter != null) {
				makeAdapter.setSelectedPosition(-1);
			}

			if (likeAdapter != null) {
				likeAdapter.setSelectedPosition(-1);
			}
			if (localAdapter != null) {
				localAdapter.setSelectedPosition(-1);
			}
			DymItem item1 = (DymItem) makeListData.getActivities().get(
					position);
			RingRequestHolder request = new RingRequestHolder(null, item1, 0);
			playTrack(request, position);
			currentListType = 0;
			break;
		case 1:
			if (makeAdapter != null) {
				makeAdapter.setSelectedPosition(-1);
			}

			if (likeAdapter != null) {
				likeAdapter.setSelectedPosition(-1);
			}
			if (localAdapter != null) {
				localAdapter.setSelectedPosition(-1);
			}
			DymItem item2 = (DymItem) likeListData.getActivities().get(
					position);
			RingRequestHolder request2 = new RingRequestHolder(null, item2, 1);
			playTrack(request2, position);
			currentListType = 1;
			break;

		case 2:
			if (makeAdapter != null) {
				makeAdapter.setSelectedPosition(-1);
			}
			if (likeAdapter != null) {
				likeAdapter.setSelectedPosition(-1);
			}
			if (localAdapter != null) {
				localAdapter.setSelectedPosition(-1);
			}
			// A local file that no longer exists is not played; only a short toast is shown.
			SongItem song = (SongItem) localSongs.get(position);
			File songFile = new File(song.path);
			if (songFile.exists()) {
				 RingRequestHolder request3 = new RingRequestHolder(song, null,2);
				 playTrack(song,position);
				currentListType = 2;
			} else {
				Toast.makeText(context,"歌曲无法播放，格式不支持或者文件不存在",Toast.LENGTH_SHORT).show();
			}
			
			break;
		}
	}

	@Override
	public void onSelectClick(int position, int listType, View selectView) {
		lastClickedView = selectView;
		// Remote items go through applyItem with the category code when ringType is not 0, or
		// through applyItemWithFlag with the item's own selectable flag when ringType is 0.
		if (listType == 0) {
			DymItem item = (DymItem) makeListData.getActivities().get(
					position);
			if (ringType != 0) {
				applyItem(getCategoryCode(), item);
			} else {
				applyItemWithFlag(item, item.isSelectable());
			}
		} else if (listType == 1) {
			DymItem item = (DymItem) likeListData.getActivities().get(
					position);
			if (ringType != 0) {
				applyItem(getCategoryCode(), item);
			} else {
				applyItemWithFlag(item, item.isSelectable());
			}
		} else if (listType == 2) {
			SongItem song = (SongItem) localSongs
					.get(position);
			// Local files are applied only when ringType is not 0, and the screen then closes with
			// RESULT_OK unless the file is missing.
			if (ringType != 0) {
				setRingFromFile(song.path);
				if(localAdapter!=null)
				{
					localAdapter.setCurrentRingPosition(position);
				}
				if (song.path == null || new File(song.path).exists()) {
					finishWithResult();
				}
			}
		}
	}



	@Override
	public void bindView(View itemView) {

	}

	@Override
	public void onSongsLoaded(ArrayList songs) {
		// Posts to the handler, so SongListUpdater updates the local list there instead of inside
		// the loader's callback.
		handler.post(new SongListUpdater(this, songs));
	}

	@Override
	protected boolean isSameTrack(MediaSource activePlayable,
			MediaSource playable, int trackIndex) {
		
		// Counts as the same track only if the source object, the track index and the visible tab
		// all match; for example, a local row that is playing while the like tab is shown gives
		// false.
		boolean result = false;
		
		if(playable != null) {
			
			Object tag = playable.getTag();
			
			// Local playback checks the tab against 2 directly, while other playback uses the tag
			// set in createPlayable. A playable with no tag outside the local case yields false.
			if(currentListType == 2) {
				
				//源
				result = (activePlayable == playable);
				//位置
				if(trackIndex != currentTrackIndex) {
					result = false;
				}
				//Tab
				result = result && isCurrentTab(2);
				
				
			} else if(tag != null) {
				
				//Tab
				if(!isCurrentTab((Integer)tag)) {
					result = false;
				}
				//源
				else if(activePlayable != playable) {
					result = false;
				}
				//位置
				else if(trackIndex != currentTrackIndex) {
					result = false;
				} else {
					result = true;
				}
				
			}
			
		}
		
		return result;
		
	}


	
	
	@Override
	public void onFileReady(DownloadInfo h) {
	  if(h != null){	
	  // The file is looked up as the ring directory path joined with the file name. The display
	  // name drops the extension, so "song.mp3" becomes "song", but ".mp3" is kept whole because
	  // its dot is at index 0.
	  String fileName = h.getFileName();
	  File file = new File(StoragePaths.getInstance()
			  .getRingDir()
				+ fileName);
		if (file.exists()) {
			int index = fileName.lastIndexOf('.');
			if(index>0){
				fileName=fileName.substring(0, index);
			}	

			boolean success = false;
			int successMsgId = -1;
			int failedMsgId = -1;

			// ringType 2 sets the alarm and 3 the SMS sound. Types 0, 1 and any other value set a
			// ringtone: for selectedRing's contact when it has a sort key, updating the cached
			// contact only on success, otherwise as the default.
			if (ringType == 2){
				success=RingtoneFileUtil.setAsAlarm(context, file.getAbsolutePath(), fileName);
				successMsgId = R.string.set_alarm_success;
				failedMsgId = R.string.set_alarm_failed;
			} else if (ringType == 3) {
				success =RingtoneFileUtil.setAsSms(context, file.getAbsolutePath(), fileName);
				successMsgId = R.string.set_sms_success;
				failedMsgId = R.string.set_sms_failed;
			}else {
				if (selectedRing != null && selectedRing.getSortKey() != null) {
					 success =BaseRingtoneManager.setSpecialRingtone(context,file.getAbsolutePath()
									, fileName, selectedRing.getSortKey());
					if(success){
						 updateStoredRing(file.getAbsolutePath(), fileName);
					}
				}else {
					success =RingtoneFileUtil.setAsRingtone(context, file.getAbsolutePath(), fileName);
				}
				successMsgId = R.string.set_special_ringring_success;
				failedMsgId = R.string.set_ringring_failed;
			}

			// Only a success closes the screen with RESULT_OK; a failure leaves it open after the
			// toast.
			if (success) {
				Toast.makeText(context,
						context.getString(successMsgId), Toast.LENGTH_LONG)
						.show();
				finishWithResult();
			} else {
				Toast.makeText(context,
						context.getString(failedMsgId),
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(context, "设置失败：文件已被删除", Toast.LENGTH_LONG).show();
		}
	  
	  
	  }
	  
	}
	  
	@Override
	public void onItemRemoved(ApiResult response) {
		super.onItemRemoved(response);
		// After the base class handles the removal, a FinishActivityTask runs on the UI thread.
		activity.runOnUiThread(new FinishActivityTask(this));
	
	}

	      

	@Override
	public void startUploader(boolean rename) {
		// The popup is replaced before the base uploader starts. ringType 1 and 3 change its
		// title, while 2 and 0 keep the popup's default title.
		popupMenu = new SetMyWorkPopup(context, null,
				R.layout.setmywork_popupwindow_normal_layout);
		if (ringType == 1) {
			popupMenu.setTypeIconAndTitle(-1, R.string.set_phonering);
		} else if (ringType == 2) {
			// 闹铃保持默认标题
		} else if (ringType == 3) {
			popupMenu.setTypeIconAndTitle(-1, R.string.set_smsring);
		}
		super.startUploader(rename);
		uploader.setResetOnError(true);
	}

	@Override
	public void onError(String fileName) {
		// Posts a SetRingTask for the file name on the handler.
		handler.post(new SetRingTask(this, fileName));
	}

	// -200/141: 刷新/加载更多我的作品, -300/142: 刷新/加载更多喜欢列表, -1000: 扫描本地音频
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// The cast requires the cancelled dialog to be a TimeoutProgressDialog. Its tag decides
		// which load to stop, and any other tag stops nothing.
		switch (((TimeoutProgressDialog) dialog).getTag()) {
		case -200:
		case 141:
			cancelMakeList();
			break;
		case -300:
		case 142:
			cancelLikeList();
			break;
		case -1000:
			if (songLoader != null) {
				songLoader.cancel();
				songLoader = null;
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The first time a remote tab has no data, it loads with a progress dialog; the tab is
		// then shown either way. The scan button rescans even when songs are already listed.
		switch (v.getId()) {
		case R.id.make_list_tv:
			if (makeListData == null) {
				loadMakeList(true,true);
			}
			registerPlayerReceiver();
			break;
		case R.id.like_list_tv:
			if (likeListData == null) {
				loadLikeList(true, true);
			}
			showLikeTab();
			break;
		case R.id.local_list_tv:
			if (localSongs == null || localSongs.isEmpty()) {
				startLocalScan();
			}
			releaseRequest();
			break;
		case R.id.scan_local_audio:
			startLocalScan();
			break;
		}

	}

	@Override
	public void onTimeout(TimeoutProgressDialog dialog, int requestType) {
		super.onTimeout(dialog, requestType);
		// Timeouts for any other request type get only the base class handling.
		switch (requestType) {
		case -300:
		case 142:
			cancelLikeList();
			if (requestType == -300) {
				ToastHelper.makeToast(context,R.string.network_timeout, Toast.LENGTH_LONG).show();
				
			} else {
				Toast.makeText(context, R.string.network_timeout, Toast.LENGTH_LONG).show();
			}
			break;
		case -200:
		case 141:
			cancelMakeList();
			if (requestType == -200) {
				ToastHelper.makeToast(context,
						R.string.network_timeout, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context,R.string.network_timeout, Toast.LENGTH_LONG).show();
			}
			break;
		}

	}

	@Override
	protected void onPlaybackError(String reason) {
		// Local-list errors only show a short toast and keep the list index
		// and highlights. Other errors reset both.
		if (currentListType == 2) {
			Toast.makeText(context, "歌曲无法播放，格式不支持或者文件不存在", Toast.LENGTH_SHORT).show();
		} else {
			super.onPlaybackError(reason);
			currentListType = -1;
			if (makeAdapter != null) {
				makeAdapter.setSelectedPosition(-1);
			}
			if (likeAdapter != null) {
				likeAdapter.setSelectedPosition(-1);
			}
			if (localAdapter != null) {
				localAdapter.setSelectedPosition(-1);
			}
		}
	}

	@Override
	protected void dismissAndStop() {
		super.dismissAndStop();
		// After the base stop, only the list named by currentListType keeps currentTrackIndex
		// highlighted. The other lists are cleared, or all three when it is -1.
		switch (currentListType) {
		case 0:
			if (makeAdapter != null) {
				makeAdapter.setSelectedPosition(currentTrackIndex);
			}
			if (likeAdapter != null) {
				likeAdapter.setSelectedPosition(-1);
			}
			if (localAdapter != null) {
				localAdapter.setSelectedPosition(-1);
			}
			break;
		case 1:
			if (makeAdapter != null) {
				makeAdapter.setSelectedPosition(-1);
			}
			if (likeAdapter != null) {
				likeAdapter.setSelectedPosition(currentTrackIndex);
			}
			if (localAdapter != null) {
				localAdapter.setSelectedPosition(-1);
			}
			break;
		case 2:
			if (makeAdapter != null) {
				makeAdapter.setSelectedPosition(-1);
			}
			if (likeAdapter != null) {
				likeAdapter.setSelectedPosition(-1);
			}
			if (localAdapter != null) {
				localAdapter.setSelectedPosition(currentTrackIndex);
			}
			break;

		default:
			if (makeAdapter != null) {
				makeAdapter.setSelectedPosition(-1);
			}
			if (likeAdapter != null) {
				likeAdapter.setSelectedPosition(-1);
			}
			if (localAdapter != null) {
				localAdapter.setSelectedPosition(-1);
			}
			break;
		}
	}

	@Override
	protected void onPlaybackCompleted() {
		super.onPlaybackCompleted();
		// Resetting to -1 makes isSameTrack take the tag path and makes dismissAndStop clear every
		// highlight.
		currentListType = -1;
		if (makeAdapter != null) {
			makeAdapter.setSelectedPosition(-1);
		}
		if (likeAdapter != null) {
			likeAdapter.setSelectedPosition(-1);
		}
		if (localAdapter != null) {
			localAdapter.setSelectedPosition(-1);
		}
	}

	@Override
	public void onDestroy() {
		// Stops the scan and both page requests before the base teardown, then stops the player
		// service if one exists.
		if (songLoader != null) {
			songLoader.cancel();
			songLoader = null;
		}
		cancelMakeList();
		cancelLikeList();
		super.onDestroy();
                PlayerService playerService = PlayerServiceProvider.getPlayerService();
		if(playerService!=null ){
			playerService.stop();
		}
	}

}
