/*
 * Drives a dialog where the user picks an anchor to voice a script's text, previews it through the
 * player service, and then opens or sets a ring with it. startDialog stores the activity and
 * script, then either fetches the first anchor page or shows the grid from the held list. Grid
 * taps go to onItemSelected, and later pages are fetched from onGridScrolled. Network, download
 * and ring callbacks may arrive off the UI thread, so they post tasks through uiHandler; those
 * tasks reach back into this object through the static accessors at the end. PlayerEventReceiver
 * keeps the grid selection and wait dialog in step with player broadcasts, and three static
 * ImageLoaders are shared by every instance until releaseAdapters clears them.
 */
package com.iflytek.ui.bussness;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.widget.Toast;

import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;
import com.iflytek.ui.ClientLoginActivity;
import com.iflytek.ui.MOLoginActivity;
import com.iflytek.ui.VoiceShowFrameworkActivityGroup;

import java.io.File;
import java.util.List;

import unnamed.ConfigUpdateListener;
import unnamed.AnchorRingAudioUrlProvider;
import unnamed.ShowErrorToastTask;
import unnamed.DownloadStartTask;
import unnamed.ShowToastTask;
import unnamed.AnchorListStartRegisterTask;
import unnamed.ProgressUpdateTask;
import unnamed.ProgressMaxTask;
import unnamed.SetRingtoneTask;
import unnamed.PlaybackCancelListener;
import unnamed.PlaybackTimeoutListener;
import unnamed.LoadedResultTask;
import unnamed.NetworkErrorTask;
import unnamed.PlaybackStopCallback;
import unnamed.ImageLoadListener;
import unnamed.ByteLoadListener;
import unnamed.ImageLoadListenerSecond;
import unnamed.ListItemConsumer;
import unnamed.ServiceLocator;
import unnamed.SetRingBusiness;
import unnamed.OnErrorMessageListener;
import unnamed.SetRingListener;
import unnamed.OpenRingBusiness;
import unnamed.ScriptEventListener;
import unnamed.AnchorListManager;
import unnamed.CurrentAnchorHolder;
import unnamed.SettingsManager;
import unnamed.AnchorStateChecks;
import unnamed.AnchorNameBuilder;
import unnamed.StoragePaths;
import unnamed.ConfigUpdateHandler;
import unnamed.DownloadDialogHelper;
import unnamed.BitmapSizeProcessor;
import unnamed.Logger;
import unnamed.AnchorGridDialog;
import unnamed.AnchorGridListener;
import unnamed.AnchorGridAdapter;
import unnamed.DownloadProgressDialog;
import unnamed.DownloadCancelCallback;
import unnamed.ImageLoader;
import unnamed.LoadType;
import unnamed.HttpDownloadTask;
import unnamed.HttpDownloadCallback;
import unnamed.DownloadInfo;
import unnamed.HttpRequest;
import unnamed.HttpRequestListener;
import unnamed.ApiResult;
import unnamed.AppConfig;
import unnamed.AnchorListRequest;
import unnamed.AnchorList;
import unnamed.Anchor;
import unnamed.ScriptDetail;
import unnamed.SetRingByTextRequest;
import unnamed.DiyRingRequest;
import unnamed.PlayerState;
import unnamed.MediaSource;
import unnamed.LocalFileSource;
import unnamed.TtsTask;
import unnamed.AccountSession;
import unnamed.TimeoutProgressDialog;
import unnamed.DialogTimeoutListener;

public class AnchorListDialogHelper 
					implements OnErrorMessageListener , SetRingListener , HttpRequestListener, ScriptEventListener, DownloadCancelCallback , HttpDownloadCallback, DialogInterface.OnCancelListener, AnchorGridListener, DialogTimeoutListener{
	
	/**
	 * Anchors loaded so far; when empty it is refilled from CurrentAnchorHolder or
	 * AnchorListManager, and later pages are merged into it by updateAnchorList.
	 */
	private AnchorList anchorList;

	/**
	 * Anchor whose isNotNull check failed on selection, kept with its zero-based list index until
	 * playPendingAnchor(false) plays it and resets both.
	 */
	private Anchor pendingAnchor = null;
	private int pendingIndex = -1;
	
	/**
	 * Action to resume after login: 1 opens a ring, 2 sets a ring, 3 plays the pending anchor, -1
	 * means none; the login state picks which account check handleLoginResult applies, with -1
	 * meaning the general ring-availability check.
	 */
	private int pendingAction = -1;
	private int pendingLoginState = -1;	
	/**
	 * Index last handed to prepareAudioSource; refreshPlayingView and notifyPlayStateChanged reuse
	 * it to mark the playing row in the grid.
	 */
	private int playingIndex = -1;
	/**
	 * Source this helper last asked the player to play; the receiver compares it with the player's
	 * current item so broadcasts about other items are not applied here.
	 */
	private MediaSource playingSource = null;
	/**
	 * The no-argument Handler binds to the creating thread's Looper, so the helper must be built
	 * on a thread that has one; all worker callbacks are posted through it.
	 */
	private Handler uiHandler = new Handler();
	
	private ListItemConsumer callback; //用于回调
	private String songName;
	private String songId;
	private boolean isRingDiy;
	private String downloadUrl;
	private Activity activity;
	private HttpRequest requestTask;
	/**
	 * Rebuilt on every setupAnchorViews, so its selection state does not survive a new grid.
	 */
	private AnchorGridAdapter anchorListAdapter = null;

	/**
	 * Download state filled in from outside through the static setters; cancelDownload stops and
	 * clears the downloader, thread and task.
	 */
	private DownloadProgressDialog loader;
   private HttpDownloadTask downloader;
   private Thread downloadThread;
   private DownloadInfo downloadTask;
   private TimeoutProgressDialog progressDialog = null;
   private AnchorGridDialog popupWindow = null;
   
   
	/**
	 * Static, so image loading is shared by all helper instances and outlives one dialog; each is
	 * built once from the first anchor list, extended page by page, and dropped only by
	 * releaseAdapters.
	 */
	private static ImageLoader anchorAdapter = null;
	private static ImageLoader displayAdapter = null;
	private static ImageLoader mainPicAdapter = null;
	
	/**
	 * Copies and clears the pending fields first, so no later login result can replay the same
	 * action. It runs only while the grid is showing and an action is pending. Example: action 3
	 * with state 2 and hasUserBusiness true calls playPendingAnchor(false). A state outside 1 to 3
	 * returns with nothing done, yet the pending action is already gone.
	 */
	public void handleLoginResult(){
		int act = pendingAction;
		int state = pendingLoginState;
		pendingAction = -1;
		pendingLoginState = -1;
		if(popupWindow != null && popupWindow.isShowing() && act != -1 ){
			boolean enabled = false;
			boolean isZeroUser = false;
			AppConfig cfg = AccountSession.getInstance().getAccount();
			if( -1 == state ){
				enabled = cfg.isRingAvailable();
			}else{
				switch( state ){
				case 1:
					enabled = cfg.isUserBusinessValid();
					// A type-zero user whose business is invalid gets a toast with the business id
					// instead of the action.
					if( cfg.isUserTypeZero() && !cfg.isUserBusinessValid() ){
						isZeroUser = true;
					}
					break;
				case 2:
					enabled = cfg.hasUserBusiness();
					break;
				case 3:
					enabled = cfg.hasUserBusiness() && cfg.isUserBusinessValid();
					if( cfg.isUserTypeZero() && !cfg.isUserBusinessValid() ){
						isZeroUser = true;
					}
					break;
				default:
					return;
				}
			}
			if(enabled) {
				if(act == 2){
					requestSetRingtone();
				} else if(act == 1){
					requestRingtoneDownload();
				} else if(act == 3){
					playPendingAnchor(false);
				}
			} else {
				if( isZeroUser )
				{
					Toast.makeText(activity, cfg.getUserBusinessId(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	

	
	/**
	 * Holds a strong reference to its owner, so it has to be passed to unregisterPlayerReceiver
	 * once the owner is done.
	 */
	public static class PlayerEventReceiver extends BroadcastReceiver{
		
		final AnchorListDialogHelper owner;
		public PlayerEventReceiver(AnchorListDialogHelper owner){
			this.owner = owner;
		}	
		
		@Override
		public void onReceive(Context context, Intent i) {
			String action = i.getAction();
			PlayerService ps = VoiceShowFrameworkActivityGroup.getPlayerService();
			// With no service or action there is nothing to compare, so the view is redrawn from
			// whatever state is available.
			if( null == ps || null == action ){
				owner.refreshPlayingView();
				return;
			}
			MediaSource src = ps.getCurrentItem();
			if( null == owner.playingSource || null == src ){
				owner.refreshPlayingView();
				return;
			}
			if( "com.iflytek.ringdiy.requesturl.start".equals(action) ){
				// ignore
			}else if( "com.iflytek.ringdiy.requesturl.end".equals(action)  ){
				// ignore
			}else if( "com.iflytek.ringdiy.playstatechanged".equals(action) ){
				PlayerState state = ps.getState();
				if(state == null){
					owner.refreshPlayingView();
				}else{
					// Only PLAYING and PREPARE for the helper's own source refresh the row and
					// close the wait dialog; other states are left alone here.
					if( src.matches(owner.playingSource)){
						if( state == PlayerState.PLAYING || state == PlayerState.PREPARE ){
							owner.notifyPlayStateChanged();
						}
					}
				}
			}else if( "com.iflytek.ringdiy.playbackcomplete".equals(action) ){
				owner.refreshPlayingView();
			}else if( "com.iflytek.ringdiy.streamdata_end".equals(action) ){
				// the streamed temp file becomes the cached file
				if( src == owner.playingSource && owner.finalFilePath != null && owner.tempFilePath != null ){
					File temp = new File(owner.tempFilePath );
					File dest = new File(owner.finalFilePath );
					if(dest.exists()){
						dest.delete();
					  }
					if( temp.exists() && temp.length() > 0 ){
						temp.renameTo(dest);
					}
					owner.finalFilePath = null;
					owner.tempFilePath = null;
				}
			}else if( "com.iflytek.ringdiy.playbackprepare".equals(action) ){
				// Preparing the helper's own source closes the wait dialog opened for streaming.
				if( owner.playingSource.matches(src)){
					owner.notifyPlayStateChanged();
				}
			}else if( "com.iflytek.ringdiy.playbackerror".equals(action) ){
				if( owner.playingSource.matches(src)){
					
					String errorinfo = i.getStringExtra("playerrordesc");
					// A missing or blank error description falls back to a fixed playback-error
					// message.
					if(errorinfo == null || errorinfo.trim().length() <= 0 ){
						errorinfo = "播放出错";
					}
					Toast.makeText(owner.activity, errorinfo, Toast.LENGTH_SHORT).show();
					// With playingSource cleared, later broadcasts take the early refresh path,
					// and the next tap on any row prepares the audio again.
					owner.playingSource = null;
				}
				owner.refreshPlayingView();
			}
			
		}
	}
	
	
	/**
	 * The volume and buffering actions are registered, but onReceive has no branch for them. The
	 * returned receiver must be kept so it can be unregistered.
	 */
	public PlayerEventReceiver registerPlayerReceiver(Context context){
		PlayerEventReceiver receiver = new PlayerEventReceiver(this);
		IntentFilter f = new IntentFilter();
		f.addAction("com.iflytek.ringdiy.requesturl.start");
		f.addAction("com.iflytek.ringdiy.requesturl.end");
		f.addAction("com.iflytek.ringdiy.playstatechanged");
		f.addAction("com.iflytek.ringdiy.playbackcomplete");
		f.addAction("com.iflytek.ringdiy.playbackprepare");
		f.addAction("com.iflytek.ringdiy.playbackerror");
		f.addAction("com.iflytek.ringdiy.volchenged");
		f.addAction("com.iflytek.ringdiy.buffering");
		f.addAction("com.iflytek.ringdiy.streamdata_end");
		context.registerReceiver( receiver, f );
		return receiver;
	}
	
	/**
	 * A null receiver is skipped; Android throws IllegalArgumentException for a receiver that is
	 * not registered.
	 */
	public void unregisterPlayerReceiver(Context context, PlayerEventReceiver receiver){
		if( null != receiver ){
			context.unregisterReceiver(receiver);
		}
	}
	
	/**
	 * Posts a ShowToastTask with the message to the handler thread, so it can be called from
	 * worker threads.
	 */
	private void postError(String err){
    	uiHandler.post(new ShowToastTask(this, err));
	}
	
	
	/**
	 * With changeAcnchor true, nothing plays: the anchor's state becomes a code posted as kind 3
	 * (hidden and unavailable 3, only hidden 2, only unavailable 1), and an anchor that is neither
	 * returns without posting. With false, an anchor passing isNotNull becomes current, is saved
	 * as the manager's current anchor and is played, and the pending fields are reset. The player
	 * service and grid adapter must already exist.
	 */
	private void playPendingAnchor(boolean changeAcnchor){
		if( pendingAnchor == null || pendingIndex < 0 ){
			return;
		}
		
		if(changeAcnchor){
			int anchorPromotion = 0;
			if( AnchorStateChecks.isHidden(pendingAnchor) && AnchorStateChecks.isUnavailable(pendingAnchor)){
				anchorPromotion = 3;
			}else if(AnchorStateChecks.isHidden(pendingAnchor)){
				anchorPromotion = 2;
			}else if(AnchorStateChecks.isUnavailable(pendingAnchor)){
				anchorPromotion = 1;
			}else{
				return;
			}
			this.postIndexUpdate(anchorPromotion, 3);
		}else{
			if (AnchorStateChecks.isNotNull(pendingAnchor)) {
				PlayerService ps = getPlayerService();
				currentAnchor = pendingAnchor;
				anchorListAdapter.setSelected(pendingIndex, ps.getState());
				AnchorListManager.getInstance(activity).setCurrentAnchor(currentAnchor);
				AnchorListManager.getInstance(activity).saveCurrentAnchorId(activity);
				dispatchPlayAction(pendingIndex, ps);
				pendingAnchor = null;
				pendingIndex = -1;	
			}
		}//~if
	}
	/**
	 * Names the cache file from the current anchor id and the text; anchor "a1" with text "hi"
	 * gives the name "a1@hi" with ".mp3". currentAnchor must not be null.
	 */
	private String getCachePath(){
		String name = currentAnchor.id + "@" + songName ;
		return StoragePaths.getInstance().getAudioCachePath(name, ".mp3");
	}
	
	/**
	 * Looks first at the cache path, then at a path stored in SettingsManager under the song id
	 * and anchor id; only a file that exists and is longer than zero counts. A found file is
	 * played directly. Otherwise a TTS source streams into cachePath plus ".tmp", a wait dialog
	 * opens, and the receiver renames the file on streamdata_end. The paths are reset first so a
	 * stale pair cannot be renamed.
	 */
	private void prepareAudioSource(int index , PlayerService ps){
		String path = null;
		boolean exists = false;
		playingIndex = index ;
		String cachePath = getCachePath();
		if(cachePath != null){
			path = cachePath;
			File f = new File(path);
			if( f.exists() && f.length() > 0 ){
				exists = true;
			}
			if( !exists ){
				path = SettingsManager.getInstance(activity).lookupString(songId,currentAnchor.id );
				if( path != null ){
					f = new File( path );
					if( f.exists() && f.length() > 0 ){
						exists = true;
					}
				}//~ if
			}// ~if(!exists)
		}// ~ if(cachePath != null)
		finalFilePath = null;
		tempFilePath = null;
		if(exists){
			playingSource = new LocalFileSource(path) ;
		}else{
			// If cachePath was null, finalFilePath stays null, so the receiver skips the rename.
			finalFilePath = cachePath;
			tempFilePath = finalFilePath + ".tmp";
			playingSource = new TtsTask(songName, currentAnchor.id , null, songId , tempFilePath );
			showWaitDialog();
		}
		// Without a service the source is still recorded, just not played.
		if( ps != null ){
			ps.play(playingSource);
		}
	}
	/**
	 * Set only while a TTS stream is being cached; PlayerEventReceiver reads and clears them.
	 */
	String tempFilePath ;
	String finalFilePath;
	
	/**
	 * Records the action for handleLoginResult with the general-availability state, then hands
	 * both login intents, each tagged with request code 1, to DownloadDialogHelper.
	 */
	private void requestLogin(int action){
		pendingLoginState = -1;
		pendingAction = action;
		Intent ringdiyLoginActivity = new Intent(activity, ClientLoginActivity.class);
		ringdiyLoginActivity.putExtra("tag_request_code", 1);
		
		Intent accountLoginActivity = new Intent(activity, MOLoginActivity.class);
		accountLoginActivity.putExtra("tag_request_code", 1);
		new DownloadDialogHelper().begin( activity,ringdiyLoginActivity ,accountLoginActivity , 1);
	}
	
	/**
	 * Builds an open-ring request from the current anchor, the script text, a name from
	 * AnchorNameBuilder, the caller tag and the song id, with no background audio; results come
	 * back through this object's SetRingListener methods. Returns quietly if no anchor is chosen.
	 */
	private void requestRingtoneDownload(){
		if( null == currentAnchor ){
			return ;
		}
		
		SetRingByTextRequest request = new SetRingByTextRequest();
		request.setAnchorId(currentAnchor.id);
		request.setText(songName );
		request.setBgAudioUrl(null);
		request.setName( AnchorNameBuilder.buildName(songName, currentAnchor) );
		request.setUncheck(isRingDiy);
		request.setTag( AccountSession.getInstance().getAccount().getCaller() );
		request.setId( songId );
		
		OpenRingBusiness bv = ServiceLocator.getInstance().getOpenRingBusiness(null);
		bv.setListener(this);
		bv.start(activity, request);
	}
	/**
	 * Unlike requestRingtoneDownload it has no anchor check, so currentAnchor must be set first.
	 * The ring name comes from downloadUrl, and the audio URL is handed back through
	 * AnchorRingAudioUrlProvider.
	 */
	private void requestSetRingtone(){
		AppConfig config = AccountSession.getInstance().getAccount();
		DiyRingRequest request = new DiyRingRequest();
		request.setAnchorId(currentAnchor.id );
		request.setTag(config.getCaller() );
		request.setTextContent(songName) ;
		request.setBgAudioUrl(null);
		request.setUnchecked(isRingDiy);
		request.setId(songId);
		// A null, empty or whitespace-only value is replaced by the built name and kept in the
		// field, so later calls reuse it.
		if( null == downloadUrl || "".equalsIgnoreCase( downloadUrl.trim()) ){
			downloadUrl = AnchorNameBuilder.buildName(songName, currentAnchor);
		}
		request.setName( downloadUrl );
		SetRingBusiness bv = ServiceLocator.getInstance().getSetRingBusiness();
		bv.setParser(new AnchorRingAudioUrlProvider(this) );
		bv.setListener(this);
		bv.setErrorListener(this);
		bv.execute(activity, request);
	}
	
	/**
	 * Clears all three shared loaders so the next setup rebuilds them from the current anchor list
	 * instead of resuming old tasks.
	 */
	public static void releaseAdapters(){
		if(anchorAdapter != null ){
			anchorAdapter.clear();
			anchorAdapter = null;
		}
		if(displayAdapter != null ){
			displayAdapter.clear();
			displayAdapter = null;
		}		
		if(mainPicAdapter != null ){
			mainPicAdapter.clear();
			mainPicAdapter = null;
		}
	}
	
	/**
	 * Reads playingIndex before prepareAudioSource overwrites it. A different or absent source is
	 * always prepared. The same source on the same row toggles: PAUSED or PLAYING stops, UNINIT or
	 * READY starts again, and other states are ignored. The same source on another row is prepared
	 * anew.
	 */
	private void dispatchPlayAction(int index, PlayerService ps){
		final int oldIndex = playingIndex;
		anchorListAdapter.setSelected(index, getPlayerService().getState() );
		MediaSource cur = ps.getCurrentItem();
		if (playingSource == null || !playingSource.matches(cur)) {
			prepareAudioSource(index, ps);
		} else {
			// same item tapped again: stop if it is playing, otherwise start it
			if (index == oldIndex) {
				PlayerState state = ps.getState();
				switch (state) {
				case PAUSED:
				case PLAYING:
					ps.stop();
					refreshPlayingView();
				break;
				case UNINIT:
				case READY:
					prepareAudioSource(index, ps);
					break;
				default:
					// ignore
				}
			} else {
				prepareAudioSource(index, ps);
			}
		}
	}
	
	private PlayerService getPlayerService(){
		return VoiceShowFrameworkActivityGroup.getPlayerService();
	}
	
	/**
	 * Entry point; sets the holder's current anchor to the script's speaking anchor so
	 * setupAnchorViews can preselect it. An empty held list triggers a fetch from offset 0,
	 * otherwise the grid opens straight away.
	 */
	public void startDialog(Activity activity, ScriptDetail script, ListItemConsumer callback){
			this.callback = callback;
			this.activity = activity;
			songName = script.joinTextItems();
			songId = script.getId();
			resetPendingIndexes();
			anchorList = CurrentAnchorHolder.getInstance(activity).getAnchorList();
			CurrentAnchorHolder.getInstance(activity).setCurrentAnchor(script.getSpeakAnchor());
			if(anchorList == null || anchorList.getAnchorCount() <= 0){
				loadAnchorPage(0);
			} else {
				setupAnchorViews();
			}		
	}
	
	/**
	 * Clears leftovers so a login result from an earlier dialog is not replayed.
	 */
	private void resetPendingIndexes(){
		pendingLoginState = -1;
		pendingAction = -1;		
	}
	
	@Override
	public void onGridScrolled(){
		if( !loadingMore ){
			if( null == anchorList || anchorList.getAnchorCount() <= 0 ){
				anchorList = AnchorListManager.getInstance(activity).getAnchorList();
			}
			
			if( null != anchorList ){
				int totalNum = anchorList.getTotal() , currentNum = anchorList.getAnchorCount();
				if( totalNum > currentNum ){
					loadingMore = true;
					loadAnchorPage(currentNum);
				}
			}
		}
	}

	/**
	 * Only shows a progress dialog of type 0; no request is started here.
	 */
	private void loadFirstPage(){
		showProgressDialogAt(0);
	}
	
	private boolean loadingMore = false;
	
	/**
	 * Keeps the request handle so onCancel and onTimeout can cancel it. The task's timeout value
	 * is passed as the progress type, which showProgressDialog does not read.
	 */
	private void loadAnchorPage(int offset){
		AnchorListRequest request = new AnchorListRequest();
		request.setStart(offset);
		ConfigUpdateHandler task = new ConfigUpdateHandler(new ConfigUpdateListener(this));
		requestTask = task.start(request, this, request.getBaseUrl() ,activity);
		int token = task.getTimeout();
		showProgressDialogAt(token);
	}


	/**
	 * Built only on the first call, loading raw bytes into the "anchor_display" resource path
	 * keyed by anchor id; unlike the other two loaders it is neither restarted nor resumed here.
	 */
	public void setupDisplayAdapter(List<Anchor> anchors){
		Anchor anchor = null;
		
	    
		if( displayAdapter == null ){
			displayAdapter = new ImageLoader(activity);
			displayAdapter.setLoadMode(LoadType.Data);
			displayAdapter.setByteListener(new ByteLoadListener(this));
			for( int i = 0 , l = anchors.size() ; i < l ;i++ ){
				anchor = anchors.get(i);
				displayAdapter.addTask(anchor.speakPicUrl, anchor.id,  StoragePaths.getInstance().getResourcePath(anchor.speakPicUrl, "anchor_display", anchor.id));
			}
		}
	}
	/**
	 * Queues every anchor's main picture on first use and restarts the loader; after that, calls
	 * only resume it. The processor gets -1 where the anchor loader gets a default drawable.
	 */
	public void setupMainPicAdapter( List<Anchor> anchors){
		if( mainPicAdapter == null ){
			mainPicAdapter = new ImageLoader(activity);
			BitmapSizeProcessor bsp = new BitmapSizeProcessor( activity, -1 );
			mainPicAdapter.setBitmapProcessor(bsp);
			mainPicAdapter.addListener(new ImageLoadListenerSecond(this));
			for( int i = 0 , l = anchors.size() ; i < l ;i++ ){
				Anchor anchor = anchors.get(i);
				mainPicAdapter.addTask(anchor.mainPicUrl, anchor.id,  StoragePaths.getInstance().getResourcePath(anchor.mainPicUrl, "anchor_mainpic", anchor.id));
			}
			mainPicAdapter.restart();
		}else{
			mainPicAdapter.resume();
		}
	}

	/**
	 * Same first-use pattern for anchor pictures, with default_singer given to the bitmap
	 * processor.
	 */
	public void setupAnchorAdapter( List<Anchor> anchors ){
		if( anchorAdapter == null ){
			anchorAdapter = new ImageLoader(activity);
			BitmapSizeProcessor bsp = new BitmapSizeProcessor( activity, R.drawable.default_singer );
			anchorAdapter.setBitmapProcessor(bsp);
			anchorAdapter.addListener(new ImageLoadListener(this));
			for( int i = 0 , l = anchors.size() ; i < l ;i++ ){
				Anchor anchor = anchors.get(i);
				anchorAdapter.addTask(anchor.picUrl, anchor.id,  StoragePaths.getInstance().getResourcePath(anchor.picUrl, "anchor", anchor.id));
			}
			anchorAdapter.restart();
		}else{
			anchorAdapter.resume();
		}
	}
	
	/**
	 * The first page is adopted whole, its first anchor becomes current, and the grid opens; an
	 * empty first page only shows a toast. A later page cancels the current image loads, merges
	 * anchors with addAnchorIfAbsent and queues images only for new ones, while every anchor still
	 * goes to the manager's pending list. Example: holding a1 to a20, a page a20 to a39 queues 19
	 * new images per loader. An empty later page changes nothing.
	 */
	private void updateAnchorList(AnchorList anchors){
		if( anchorList == null || anchorList.getAnchorCount() <= 0 ){
			anchorList = anchors;
			int anchorNum = anchorList.getAnchors().size();
			if( 0 != anchorNum ){
				currentAnchor = (Anchor) anchorList.getAnchors().get(0);
				CurrentAnchorHolder.getInstance(activity).setAnchorList( anchorList);
				setupAnchorViews();	
			}else{
				Toast.makeText(activity, "返回的主播数量为0", Toast.LENGTH_LONG).show();	
			}
		}else if(anchors.getAnchorCount() > 0){
			if(anchorAdapter != null)anchorAdapter.cancelCurrent();
			if(displayAdapter != null)displayAdapter.cancelCurrent();
			if(mainPicAdapter != null)mainPicAdapter.cancelCurrent();
			int newItems = anchors.getAnchorCount();
			List<Anchor> moreAnchors = anchors.getAnchors();
			for( int i = 0 ; i < newItems ; i++ ){
				Anchor anchor = moreAnchors.get(i);
				boolean added = this.anchorList.addAnchorIfAbsent(anchor);
				AnchorListManager.getInstance(activity).addPending(anchor );
				if( added && anchorAdapter != null ){
					anchorAdapter.addTask(anchor.picUrl, anchor.id,  StoragePaths.getInstance().getResourcePath(anchor.picUrl, "anchor", anchor.id));
				}
				if( added && displayAdapter != null ){
					displayAdapter.addTask(anchor.speakPicUrl , anchor.id , StoragePaths.getInstance().getResourcePath(anchor.speakPicUrl, "anchor_display", anchor.id));
				}
				if(added && mainPicAdapter != null){
					mainPicAdapter.addTask(anchor.mainPicUrl, anchor.id,  StoragePaths.getInstance().getResourcePath(anchor.mainPicUrl, "anchor_mainpic", anchor.id));
				}
			}
			if( anchorAdapter != null )anchorAdapter.resume();
			if( displayAdapter != null )displayAdapter.resume();
			if( mainPicAdapter != null ) mainPicAdapter.resume();
			if(anchorListAdapter != null){
				anchorListAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Grid cell 0 is the no-anchor choice, so a list index n is shown at cell n+1, and a missing
	 * current anchor (-1) selects cell 0. Any open dialog is dismissed before its replacement is
	 * shown, and the loaders are set up after it appears.
	 */
	private void setupAnchorViews(){
		List<Anchor> anchors = anchorList.getAnchors();
		if( anchors.size() > 0 ){
			int selected = CurrentAnchorHolder.getInstance(activity).indexOfCurrentAnchor();
			if( selected < 0 ){
				selected = -1;
			}
			anchorListAdapter = new AnchorGridAdapter(activity, anchors , selected+1 );
			if(popupWindow != null){
				popupWindow.dismiss();
				popupWindow = null;
			}
			popupWindow = new AnchorGridDialog(activity, anchorListAdapter );
			popupWindow.setSelectListener(this);
			popupWindow.setDismissListener(new PlaybackStopCallback(this) );
			popupWindow.show();
			setupAnchorAdapter(anchors);
			setupDisplayAdapter(anchors);
			setupMainPicAdapter(anchors);
		}	
	}
	
	/**
	 * Redraws only while the grid dialog is on screen.
	 */
	public void refreshIfPlaying(){
		if( anchorListAdapter != null && null != popupWindow && popupWindow.isShowing() ){
			anchorListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Package-private for the receiver; assumes the grid adapter and player service exist.
	 */
	final void notifyPlayStateChanged(){
		 anchorListAdapter.setSelected(playingIndex, getPlayerService().getState() );
		 dismissWaitDialog();
	}
   
	
   /**
    * Only one wait dialog at a time; it times out after 60 * 1000 ms and routes cancel and timeout
    * to playback listeners.
    */
   private void showWaitDialog(){
	   if( waitDialog == null || !waitDialog.isShowing() ){
		   waitDialog = null;
		   waitDialog = new TimeoutProgressDialog(activity, 60 * 1000);
		   waitDialog.setOnCancelListener(new PlaybackCancelListener(this));
		   waitDialog.setTimeoutListener(new PlaybackTimeoutListener(this));
		   waitDialog.show();
	   }
   }
   private void dismissWaitDialog(){
   	if( waitDialog != null ){
   		waitDialog.dismiss();
   		waitDialog = null;
   	}
   }
   
   private TimeoutProgressDialog waitDialog = null;
	
	/**
	 * Without a service, the rows are redrawn with no state; the wait dialog is closed in both
	 * cases.
	 */
	private void refreshPlayingView(){
		PlayerService ps = getPlayerService();
		if( anchorListAdapter != null ){
		 if( ps != null ){
		  anchorListAdapter.setSelected(playingIndex, ps.getState() );
		 }else{
		  anchorListAdapter.notifyDataSetChanged();
		 }
		}
		dismissWaitDialog();
	}
	
   
	/**
	 * The DownloadInfo is not passed on; the posted task gets only the helper.
	 */
	@Override
	public void onProgress(DownloadInfo task) {
		uiHandler.post(new ProgressUpdateTask(this));
	}


	@Override
	public void onError(String message) {
		uiHandler.post(new DownloadStartTask(this , message));
	}



	/**
	 * Download progress goes through the shared index-update task as kind 1.
	 */
	@Override
	public void onProgress(int progress) {
		postIndexUpdate(progress, 1);
	}
	@Override
	public void onDownloadStart() {
		uiHandler.post(new ProgressMaxTask(this));
	}
	
	private void showProgressDialogAt(int progressType ){
		showProgressDialog(true,progressType);
	}

	
	private void dismissProgressDialog(){
		if(progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * Neither parameter is read; each call builds a new dialog whose cancel reaches onCancel and
	 * whose timeout reaches onTimeout.
	 */
	private void showProgressDialog( boolean cancelable , int progressType ){
		progressDialog = new TimeoutProgressDialog(activity);
		progressDialog.setOnCancelListener(this);
		progressDialog.setTimeoutListener( this);
		progressDialog.show();
	}

	@Override
	public void onMessage(String mesage) {
		postError(mesage);
	}
	@Override
	public void onTitleChanged(String message) {
		postError(message);
	}
	@Override
	public void onItemAdded(ApiResult item) {
	}
	/**
	 * Posts the removed item to ShowErrorToastTask on the handler thread.
	 */
	@Override
	public void onItemRemoved(ApiResult item) {
		uiHandler.post(new ShowErrorToastTask(this, item));
	}
	
	/**
	 * Completion is handed to SetRingtoneTask on the handler thread.
	 */
	@Override
	public void onComplete() {
		uiHandler.post( new SetRingtoneTask(this));
	}
	/**
	 * Status codes share the index-update task as kind 2.
	 */
	@Override
	public void onStatus(int status) {
        postIndexUpdate(status , 2);
	}
	
	/**
	 * Stops the downloader before interrupting its thread. A task below 100 percent has its file
	 * deleted; the path is the ring directory string joined directly to the file name, with no
	 * separator added.
	 */
	public void cancelDownload(){
		if(downloader != null){
			downloader.stop();
			downloader = null;
		}
		if(downloadThread != null){
			downloadThread.interrupt();
			downloadThread = null;
		}
		if(downloadTask != null){
			String fileName = downloadTask.getFileName();
			Logger.debug("helperlog", "要删除的文件名："+fileName);
			// an unfinished download is removed
			if( downloadTask.getProgress() < 100.0 ){
				File toDelete = new File(StoragePaths.getInstance().getRingDir()+fileName);
				if(toDelete.exists())toDelete.delete();
			}
			downloadTask=null;
		}
	}
	
	private void cancelRequest() {
		if(this.requestTask != null){
			requestTask.cancel();
			requestTask = null;
		}
	}
	
	/**
	 * Anchor whose id names ring requests and cache files; set from the first page, a direct
	 * selection or a played pending anchor.
	 */
	private Anchor currentAnchor = null;
	/*
     * 选择了一个主播
     */
	@Override
	public void onItemSelected(int index) {
		// Grid cell 0 sends null to the callback and closes the dialog; other cells are shifted
		// down by one, so cell 3 means anchor 2. An anchor passing isNotNull is chosen at once.
		// Any other is kept pending and classified through playPendingAnchor(true) if rings are
		// not disabled, otherwise it waits for login with action 3. Out-of-range cells are
		// ignored.
		if( null  == anchorList || anchorList.getAnchorCount() <= 0 ){
			anchorList = CurrentAnchorHolder.getInstance(activity).getAnchorList();
		}
		if( index == 0 ){
			if(callback != null)callback.onItemReady(null);
			popupWindow.dismiss();
			return;
		}else{
			index--;
		}
		
		int total = anchorList.getAnchorCount();
		if( index >= 0 && index < total ){
			Anchor anchor = (Anchor) anchorList.getAnchors().get(index);
			if( AnchorStateChecks.isNotNull(anchor) ){
				currentAnchor = anchor;
				if(callback != null)callback.onItemReady(anchor);
				popupWindow.dismiss();
			}else{
				pendingAnchor = anchor;
				pendingIndex = index;
				AppConfig config = AccountSession.getInstance().getAccount();
				if(config!=null && !config.isRingDisabled()){
					playPendingAnchor(true);
				}else{
					requestLogin(3);
				}
			}
			
		}
	}
	public void onCancelled() {
		cancelDownload();
	}
	
	/**
	 * Builds a fresh download progress dialog each call, with this object as its cancel callback.
	 */
	private void startLoading(){
		loader = new DownloadProgressDialog(activity);
		loader.setListener(this);
		loader.show();
	}

	/**
	 * Kinds 1 to 3 all go through one AnchorListStartRegisterTask, so worker-thread callbacks
	 * reach the handler thread in post order.
	 */
	private void postIndexUpdate(int newindex  , int what){
		uiHandler.post(new AnchorListStartRegisterTask(this, newindex, what));
	}
	
	@Override
	public void onDismissed() {
	}

	/**
	 * Each download failure closes the progress dialog before posting its toast.
	 */
	@Override
	public void onError() {
		dismissProgressDialog();
		postError("下载出错");
	}

	@Override
	public void onInsufficientSpace() {
		dismissProgressDialog();
		postError( activity.getString(R.string.sd_no_storage_tips));
	}

	@Override
	public void onNetworkUnavailable() {
		dismissProgressDialog();
		postError("请检查SD卡");
	}

	@Override
	public void onLoginRequired() {
	}

	/**
	 * Cancelling the progress dialog stops both the anchor-list request and any download.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		cancelRequest();
		cancelDownload();
	}
	

	/**
	 * The status code is dropped; LoadedResultTask gets only the parsed result.
	 */
	@Override
	public void onHttpRequestCompleted(ApiResult result, int code) {
		uiHandler.post(new LoadedResultTask(this, result));
	}


	@Override
	public void onHttpRequestError(int type, int code, String msg) {
		uiHandler.post(new NetworkErrorTask(this));
	}


	/**
	 * Cancels the pending request and shows the timeout toast; the dialog itself is not dismissed
	 * here.
	 */
	@Override
	public void onTimeout(TimeoutProgressDialog dialog, int type) {
		cancelRequest();
		Toast.makeText(activity, activity.getString(R.string.network_timeout), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Static bridges that let the posted tasks and listener classes read and change this
	 * instance's private state; they do no locking.
	 */
	public static Activity getActivity(AnchorListDialogHelper h){ return h.activity; }
	public static AnchorList getAnchorListFrom(AnchorListDialogHelper h){ return h.anchorList; }
	public static void setAnchorList(AnchorListDialogHelper h, AnchorList list){ h.anchorList = list; }
	public static AnchorGridAdapter getAnchorListAdapter(AnchorListDialogHelper h){ return h.anchorListAdapter; }
	public static ImageLoader getAnchorAdapter(){ return anchorAdapter; }
	public static ImageLoader getDisplayAdapter(){ return displayAdapter; }
	public static ImageLoader getMainPicAdapter(){ return mainPicAdapter; }
	public static DownloadInfo getDownloadTask(AnchorListDialogHelper h){ return h.downloadTask; }
	public static void setDownloadTask(AnchorListDialogHelper h, DownloadInfo task){ h.downloadTask = task; }
	public static DownloadProgressDialog getLoader(AnchorListDialogHelper h){ return h.loader; }
	public static void setLoader(AnchorListDialogHelper h, DownloadProgressDialog loader){ h.loader = loader; }
	public static HttpDownloadTask getDownloader(AnchorListDialogHelper h){ return h.downloader; }
	public static void setDownloader(AnchorListDialogHelper h, HttpDownloadTask downloader){ h.downloader = downloader; }
	public static Thread getDownloadThread(AnchorListDialogHelper h){ return h.downloadThread; }
	public static void setDownloadThread(AnchorListDialogHelper h, Thread thread){ h.downloadThread = thread; }
	public static String getDownloadUrl(AnchorListDialogHelper h){ return h.downloadUrl; }
	public static void setDownloadUrl(AnchorListDialogHelper h, String url){ h.downloadUrl = url; }
	public static String getSongName(AnchorListDialogHelper h){ return h.songName; }
	public static String getSongId(AnchorListDialogHelper h){ return h.songId; }
	public static Anchor getCurrentAnchor(AnchorListDialogHelper h){ return h.currentAnchor; }
	public static PlayerService getPlayerServiceFrom(AnchorListDialogHelper h){ return h.getPlayerService(); }
	public static MediaSource getPlayingSource(AnchorListDialogHelper h){ return h.playingSource; }
	public static void setPlayingSource(AnchorListDialogHelper h, MediaSource source){ h.playingSource = source; }
	public static int getPlayingIndex(AnchorListDialogHelper h){ return h.playingIndex; }
	public static void updatePlayingView(AnchorListDialogHelper h){ h.refreshPlayingView(); }
	/**
	 * Let outside code set the login state and action that handleLoginResult consumes.
	 */
	public static void setPendingLoginState(AnchorListDialogHelper h, int state){ h.pendingLoginState = state; }
	public static void setPendingAction(AnchorListDialogHelper h, int action){ h.pendingAction = action; }
	/**
	 * Outside code clears this flag once a page request finishes, so the next scroll can fetch
	 * again.
	 */
	public static void setLoadingMore(AnchorListDialogHelper h, boolean loading){ h.loadingMore = loading; }
	public static void dismissDialogFrom(AnchorListDialogHelper h){ h.dismissProgressDialog(); }
	/**
	 * Shows only the progress dialog, as loadFirstPage does.
	 */
	public static void loadFirstPageFrom(AnchorListDialogHelper h){ h.loadFirstPage(); }
	public static void updateAnchorListFrom(AnchorListDialogHelper h, AnchorList list){ h.updateAnchorList(list); }
	public static void showProgressDialogFrom(AnchorListDialogHelper h, boolean cancelable, int type){ h.showProgressDialog(cancelable, type); }
	public static void startLoadingFrom(AnchorListDialogHelper h){ h.startLoading(); }
	public static void cancelRequestFrom(AnchorListDialogHelper h){ h.cancelRequest(); }
}
