/*
 * Runs the app's splash screen: it resets shared services, loads client, APN and saved account
 * settings, shows a cycling pager of splash images with indicator points, and asks the server for
 * runtime configuration. The config result either shows an upgrade dialog, reveals the register,
 * login and help controls, or starts MainActivity. Two handlers drive the 15 s and 5 s timeouts
 * and the image cycling, and they reach this activity's private state through the static accessor
 * methods at the end. onCreate must call setContentView and initViews before anything touches the
 * views, because showUseCountText, requestConfig and the handlers all use them.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.sh.more.GuideActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import unnamed.ApnNameHelper;
import unnamed.SplashTimeoutHandler;
import unnamed.SplashImageCycleHandler;
import unnamed.SplashResultRunnable;
import unnamed.SplashNetErrorRunnable;
import unnamed.SplashCallbackAdapter;
import unnamed.SplashAudioCacheCleanupRunnable;
import unnamed.SplashCleanupRunnable;
import unnamed.CurrentAnchorHolder;
import unnamed.SelectionManager;
import unnamed.TextResultCache;
import unnamed.ShareManager;
import unnamed.ApnConfig;
import unnamed.ClientConfig;
import unnamed.StoragePaths;
import unnamed.SplashCache;
import unnamed.SplashItems;
import unnamed.DeviceInfo;
import unnamed.UpgradeManager;
import unnamed.UrlOpener;
import unnamed.DensityUtil;
import unnamed.DensityConvertUtil;
import unnamed.DebugLog;
import unnamed.ConnectionController;
import unnamed.Logger;
import unnamed.DisplayUtils;
import unnamed.ScreenSize;
import unnamed.ConfirmDialog;
import unnamed.FileDownloader;
import unnamed.HttpRequest;
import unnamed.ApiResult;
import unnamed.RequestSender;
import unnamed.HttpRequestListener;
import unnamed.ErrorReporter;
import unnamed.ConfigRequest;
import unnamed.AppConfig;
import unnamed.AccountSession;
import unnamed.UpdateCheckResponse;
import unnamed.ViewPagerAdapter;

/**
 * The activity is its own pager listener, click listener and HTTP listener, so pager, button and
 * request callbacks all arrive here.
 */
public class SplashActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener, HttpRequestListener {

	/**
	 * 启动页的UI变量
	 */
	private ImageView splashImageView;
	private TextView useCountText;
	private ViewPager viewPager;
	private View loadingLayout;
	/**
	 * Toggled only through setControlsVisible, together with loadingLayout, so exactly one of the
	 * two is visible after any call.
	 */
	private View controlOutLayout;
	private View useCountLayout;
	private LayoutInflater layoutInflater;
	private LinearLayout pointsLayout;
	private ProgressBar loadingProgress;
	private Button registerButton, loginButton, helpButton;
	
	/**
	 * Indexed like the splashConfig items; it stays null when the bundled drawables are used, and
	 * onClick uses null here to skip opening item URLs.
	 */
	private Bitmap splashBitmaps[] ; //启动页的bitmap
	/**
	 * After initViews its length equals pageCount, and selectPoint uses that length as its valid
	 * range.
	 */
	private ImageView[] pointImages; //页面指示点变量
	/**
	 * Holds the page views handed to ViewPagerAdapter; it is filled either by the cached-image
	 * loop or by loadFallbackImages.
	 */
	private List imageViews; //启动页图片列表
	
	private ViewPagerAdapter pagerAdapter; //Adapter
	
	/**
	 * 请求及升级变量
	 */
	private HttpRequest configRequest = null;		//请求变量
	/**
	 * Created in createUpdateDialog; setForeground passes the foreground flag on to it, and
	 * onResume shows it again.
	 */
	private UpgradeManager updateDialog = null;			//升级变量
	private ConfirmDialog noticeDialog = null;			//恢复前台时显示的对话框
	private boolean foreground = true;				//前后台标志
	/**
	 * Reset to false in every onCreate and set true whenever createUpdateDialog builds a dialog.
	 */
	public static boolean dialogShowing = false;		//升级信息框显示标志
	/**
	 * Incremented before each send. onConfigResult treats a failure as final only while this is 1:
	 * it shows the controls and leaves the account untouched.
	 */
	private int configRequestCount = 0;				//记录请求的次数
	/**
	 * Guards enterMainIfLoggedIn so MainActivity is started at most once, however many results
	 * arrive.
	 */
	private boolean mainLaunched = false;
	private HttpRequest pendingRequest = null;		//当前等待的请求
	
	/**
	 * 下载相关变量
	 */
	private FileDownloader downloadTask = null;
	
	
	private SplashItems splashConfig; //启动页图片数据
	/**
	 * Bundled fallback images; there are four, matching the pageCount of 4 that loadFallbackImages
	 * sets.
	 */
	private int[] splashImageResIds = {
			R.drawable.splash_image0, R.drawable.splash_image1,
			R.drawable.splash_image2, R.drawable.splash_image3
	};
	/**
	 * Replaced by splashConfig.size() when cached items exist, and set back to 4 if any cached
	 * image fails to decode.
	 */
	private int pageCount = 4;//页的数目
	/**
	 * Advanced by incrementCurrentPage and only read modulo pageCount in onClick, so it can grow
	 * past pageCount.
	 */
	private int currentPage; //viewpager当前的页

	public static Context splashContext;//记录SplashActivity的context
	/**
	 * onConfigResult starts MainActivity only while this is true; onCreate sets it to false.
	 */
	private boolean loginSuccess = false;//为true时，登录成功后直接进入主页
	
	//超时Handler
	private Handler timeoutHandler = new SplashTimeoutHandler(this);
	/**
	 * onCreate posts timeout message 0 after 15 s and message 1 after 5 s; a successful config
	 * removes message 0. Message 0 on this handler drives image cycling, first after 1.5 s and
	 * then 10 s after each user interaction.
	 */
	private Handler autoScrollHandler = new SplashImageCycleHandler(this);
	
	/**
	 * 根据URI 从sd卡上读取bitmap图片
	 * 
	 * @param uri
	 * @return
	 */
	private Bitmap loadBitmap(Uri uri) {
		// Decodes the file at full size. On OutOfMemoryError it retries at a quarter of each
		// dimension. It returns null if the file is missing or the retry also runs out of memory.
		Bitmap bitmap = null;
		ContentResolver resolver = getContentResolver();
		InputStream is = null;

		try {
			is = resolver.openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(is);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			try {
				// 内存不足时重新打开并按比例缩小解码
				if (is != null) {
					try {
						is.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					is = null;
					is = resolver.openInputStream(uri);
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 4 keeps every fourth pixel on each axis; a 1080x1920 image
				// decodes as 270x480, about 1/16 of the memory.
				options.inSampleSize = 4;
				bitmap = BitmapFactory.decodeStream(is, null, options);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (OutOfMemoryError e1) {
				return null;
			} finally {
				// Closing and nulling here means the outer finally finds is null and does not
				// close it a second time.
				if (is != null) {
					try {
						is.close();
						is = null;
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * Runs first in onCreate, before any configuration is loaded, so each launch starts from
	 * released selection and anchor holders and a reset result cache.
	 */
	private void initServices()
	{
		//初始化各个服务
		SelectionManager.getInstance().release(this);
		CurrentAnchorHolder.getInstance(this).release(this);
		
		TextResultCache.getInstance().reset(); //运行时参数
	}

	/**
	 * 处理运行时配置请求的结果
	 * 
	 * @param result
	 */
	private void onConfigResult(ApiResult result) {
		// Case split: a failed or null result on the first request only reveals the controls. A
		// failed result on a later request (count 2 or more) restores the previous URLs instead. A
		// success merges into the session account.
		if (configRequestCount == 1 && (result == null || !result.isSuccess())) {
			setControlsVisible(false);
		} else {
			AppConfig account = AccountSession.getInstance().getAccount();
			AppConfig config = (AppConfig) result;
			if (result != null && result.isSuccess()) {
				// The server fields are merged into the session account, the session is marked
				// logged in, and message 0 is removed so the 15 s timeout no longer fires.
				AccountSession.getInstance().getAccount().mergeFrom(config);
				AccountSession.getInstance().setLoggedIn(true);
				account = AccountSession.getInstance().getAccount();
				timeoutHandler.removeMessages(0);
			} else {
				account.restorePreviousUrls();
				account.setBaseUrlChanged(false);
			}
			// If the merge moved the base URL, the config is fetched again from the new address.
			// That request makes the count 2, so a failed retry rolls back to the old URLs.
			if (account.getBaseUrlChanged()) {
				requestConfig();
				account.setBaseUrlChanged(false);
			} else {
				try {
					// Only a config that did not change the base URL is saved locally and used for
					// the use-count text.
					AppConfig.saveConfig(this, account);
				} catch (IOException e) {
					e.printStackTrace();
				}
				showUseCountText(account);
				String needUpdate = account.getNeedUpdate();
				boolean ringAvailable = account != null && account.isRingAvailable();
				if (!ringAvailable) {
					setControlsVisible(false);
				}
				// needUpdate is read as a number. 1 shows the upgrade dialog with a callback
				// adapter, and 2 builds the dialog without one. Both clear every pending timeout
				// message and return before MainActivity can start; any other number continues.
				if (needUpdate != null && needUpdate.trim().length() > 0) {
					int updateType = Integer.parseInt(needUpdate);
					if (updateType == 1) {
						timeoutHandler.removeCallbacksAndMessages(null);
						showUpdateDialog();
						return;
					}
					if (updateType == 2) {
						timeoutHandler.removeCallbacksAndMessages(null);
						prepareUpdateDialog();
						return;
					}
				}
				Logger.log("somusic", "请求到运行时配置");
				// MainActivity is entered only when the account allows ringing and loginSuccess is
				// set; otherwise the register and login controls are shown.
				if (ringAvailable) {
					Logger.log("somusic", "登录成功");
					if (loginSuccess) {
						Logger.log("somusic", "进入主页");
						enterMainIfLoggedIn();
					}
				} else {
					setControlsVisible(false);
				}
			}
		}
	}
	
	/**
	 * Recursive delete. Children, including subdirectories, are always removed, but the top
	 * directory itself only when deleteDirectory is true: deleteFile(dir, false) empties dir and
	 * keeps it.
	 */
	private void deleteFile(File file, boolean deleteDirectory) 
	{
		if (file == null || !file.exists()) {
			return;
		}
		if(file.isDirectory())
		{
			File[] files = file.listFiles();
			for(File f: files)
			{
				deleteFile(f, true);
			}
			if(deleteDirectory)
			{
				file.delete();
			}
		}
		else
		{
			file.delete();
		}
	}
	
 
	/**
	 * 保存IMSI到SharedPreferences
	 * 
	 * @param IMSI
	 */
	private void saveImsi(String IMSI) {
		// A null IMSI is stored as an empty string, so loadSavedImsi can tell "never saved" (null)
		// apart from "saved without an IMSI".
		if (IMSI == null) {
			IMSI = "";
		}
		SharedPreferences sp = getSharedPreferences(
				"com.iflytek.ringdiyclient.save_imsi.xml", MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.putString("IMSI", IMSI);
		e.commit();
	}

	/**
	 * true shows the loading layout and hides the controls; false does the reverse.
	 */
	private void setControlsVisible(boolean loadingVisible) {
		if (loadingVisible) {
			loadingLayout.setVisibility(View.VISIBLE);
			controlOutLayout.setVisibility(View.GONE);
		} else {
			loadingLayout.setVisibility(View.GONE);
			controlOutLayout.setVisibility(View.VISIBLE);
		}
	}

	private void initViews() {
		splashImageView = (ImageView) findViewById(R.id.splash_image_view); // splashimageView
		viewPager = (ViewPager) findViewById(R.id.splash_viewpager);// viewpager
		useCountText = (TextView) findViewById(R.id.use_count_tv);// 使用次数
		loadingLayout = findViewById(R.id.splash_loading_layout); // tip控件
		controlOutLayout = findViewById(R.id.splash_control_out_layout);
		useCountLayout = findViewById(R.id.use_count_layout);
		loadingProgress = (ProgressBar) findViewById(R.id.splash_loading);
		splashImageView.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
		viewPager.removeAllViews();
		imageViews = new ArrayList();

		// Cached splash items are used only if SplashCache returns some; otherwise the bundled
		// images are loaded.
		splashConfig = new SplashCache(this).getValidItems();
		pointsLayout = (LinearLayout) findViewById(R.id.image_points_layout);
		pointsLayout.removeAllViews();
		layoutInflater = LayoutInflater.from(this);
		if (splashConfig != null) {
			pageCount = splashConfig.size();
			splashBitmaps = new Bitmap[pageCount];
			pointImages = new ImageView[pageCount];
			// getItemTitle is used as a file path. Every image must decode: one failure discards
			// all pages and points and switches to the bundled set.
			for (int i = 0; i < pageCount; ++i) {
				File file = new File(splashConfig.getItemTitle(i));
				Uri uri = Uri.fromFile(file);
				splashBitmaps[i] = loadBitmap(uri);
				if (splashBitmaps[i] != null) {
					LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.splash_imageview_layout, null);
					ImageView imageView = (ImageView) linearLayout.findViewById(R.id.splash_image);
					// The index is stored as a String tag so onClick can parse it back and open
					// that item's URL.
					imageView.setTag(String.valueOf(i));
					imageView.setOnClickListener(this);
					imageView.setImageBitmap(splashBitmaps[i]);
					// Detaches the image from its inflated parent; an Android view can have only
					// one parent, and the adapter will place it in the pager.
					linearLayout.removeAllViews();
					imageViews.add(imageView);

					ImageView point = (ImageView) layoutInflater.inflate(R.layout.splash_image, null);
					if (i == 0) {
						point.setImageResource(R.drawable.splash_point_select);
					} else {
						point.setImageResource(R.drawable.splash_point_normal);
					}
					pointImages[i] = point;
					pointsLayout.addView(point);
				}
				else
				{
					//清除所有状态并恢复到默认界面
					imageViews.clear();
					pointsLayout.removeAllViews();
					// recycleBitmaps also sets splashBitmaps to null, which makes onClick skip URL
					// opening for the bundled images.
					recycleBitmaps();
					pointImages = null;
					loadFallbackImages();
					break;//退出循环
				}
			}
			
			if ((splashBitmaps != null) && (splashBitmaps.length > 0) && (splashBitmaps[0] != null)) {
				splashImageView.setImageBitmap(splashBitmaps[0]);
			}

		} 
		else 
		{
			loadFallbackImages();
		}

		// The first point is selected and cycling starts 1.5 s later through message 0 on
		// autoScrollHandler.
		pagerAdapter = new ViewPagerAdapter(imageViews);
		viewPager.setAdapter(pagerAdapter);
		currentPage = 0;
		selectPoint(currentPage);
		autoScrollHandler.sendEmptyMessageDelayed(0, 1500);
		
		registerButton = (Button) findViewById(R.id.btn_register);
		loginButton = (Button) findViewById(R.id.btn_login);
		helpButton = (Button) findViewById(R.id.btn_help);
		
		registerButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
        
		//小屏幕及AliyunOs上调整loading的大小
        if (DensityUtil.getScreenWidth(this) <= 480) {
			setLoadingSize(60);
		}
		else if(Build.ID.startsWith("AliyunOs"))
		{
			setLoadingSize(65);
		}
	}

	private void setLoadingSize(int size)
	{
		// The dp value is converted with the screen density, then applied as a square, centred
		// layout.
		size = DensityConvertUtil.dip2px(size, DensityUtil.getDensity(this));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadingProgress.setLayoutParams(params);
	}
	
	/**
	 * 设置前后台标志，并同步到升级对话框
	 * 
	 * @param fg
	 *            是否在前台
	 */
	private void setForeground(boolean fg) {
		// onPause and onStop pass false and onResume passes true; createUpdateDialog reads this
		// flag, so a dialog created in the background is told it cannot show yet.
		foreground = fg;
		if (updateDialog != null) {
			updateDialog.setCanShowDialog(fg);
		}
	}

	/*
	 * 恢复缺省的设置
	 */
	private void loadFallbackImages() {
		// Relies on imageViews, layoutInflater and a cleared pointsLayout being ready from
		// initViews. It appends four points and four untagged images, so clicks on them open no
		// URL.
		pageCount = 4;
		pointImages = new ImageView[pageCount];
		for (int i = 0; i < pageCount; ++i) {
			ImageView point = (ImageView) layoutInflater.inflate(R.layout.splash_image, null);
			if (i == 0) {
				point.setImageResource(R.drawable.splash_point_select);
			} else {
				point.setImageResource(R.drawable.splash_point_normal);
			}
			pointImages[i] = point;
			pointsLayout.addView(point);
		}

		splashImageView.setImageResource(splashImageResIds[0]);
		for (int i = 0; i < pageCount; ++i) {
			LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.splash_imageview_layout, null);
			ImageView imageView = (ImageView) linearLayout
					.findViewById(R.id.splash_image);
			imageView.setImageResource(splashImageResIds[i]);
			linearLayout.removeAllViews();
			imageViews.add(imageView);
		}
	}

	/**
	 * Positions outside 0..count-1 are ignored; with four points, position 5 returns without
	 * changing any point.
	 */
	private void selectPoint(int position) {
		int count = pointImages.length;
		if (position < 0 || position >= count) {
			return;
		}
		position = position % count;
		for (int i = 0; i < count; ++i) {
			if (i == position) {
				pointImages[i].setImageResource(R.drawable.splash_point_select);
			} 
			else 
			{
				pointImages[i].setImageResource(R.drawable.splash_point_normal);
			}
		}
	}

	/**
	 * 判断IMSI是否改变
	 * 
	 * @return
	 */
	private boolean isImsiChanged() {
		// The current IMSI is always saved after the comparison, so a second call with the same
		// SIM returns false. On first run the saved value is null, so the result is true. A null
		// current IMSI compares as empty.
		boolean isChanged = true;
		String imsi = DeviceInfo.getInstance().getImsi();
		String saveImsi = loadSavedImsi();
		isChanged = (saveImsi == null || !saveImsi.equals(imsi == null ? "" : imsi));
		saveImsi(imsi);
		return isChanged;
	}

	/**
	 * 装载SharedPreferences中的IMSI
	 * 
	 * @return
	 */
	private String loadSavedImsi() {
		SharedPreferences sp = getSharedPreferences(
				"com.iflytek.ringdiyclient.save_imsi.xml", MODE_PRIVATE);
		return sp.getString("IMSI", null);
	}

	/**
	 * Frees each bitmap's pixel memory and drops the array; a second call does nothing because the
	 * array is already null.
	 */
	private void recycleBitmaps() {
		if (splashBitmaps != null) {
			final int len = splashBitmaps.length;
			for (int i = 0; i < len; ++i) {
				if (splashBitmaps[i] != null && !splashBitmaps[i].isRecycled()) {
					splashBitmaps[i].recycle();
				}
			}
			splashBitmaps = null;
		}
	}

	private void cancelConfigRequest() {
		if (configRequest != null) {
			configRequest.cancel();
			configRequest = null;
		}
	}

	

	/**
	 * 请求运行时配置
	 */
	private void requestConfig() {
		// Counting first makes the result for the first request see a count of 1. The loading
		// layout is shown even if sending returned null. The result comes back through
		// onHttpRequestCompleted because this activity is the listener.
		++configRequestCount;
		ConfigRequest request = new ConfigRequest();
		final AppConfig account = AccountSession.getInstance().getAccount();
		request.setDownFrom(getString(R.string.downfrom));
		request.setCustomerId(account.getCustomerCode());
		String requestContent = request.getBaseUrl();
		configRequest = RequestSender.sendRequest(request, this, requestContent,this);
		if (configRequest == null) {
			Logger.log("SplashActivity","请求运行时配置失败");
		}
		setControlsVisible(true);
		Log.e("mbrown", "config requestContent: " + requestContent);
	}
	
	/**
	 * 显示更新提示框
	 */
	private void showUpdateDialog() {
		// createUpdateDialog also stores the manager in the field, so onResume can show it again;
		// here a SplashCallbackAdapter is attached as the upgrade handler.
		UpgradeManager updateDialog = createUpdateDialog();
		updateDialog.setUpgradeHandler(new SplashCallbackAdapter(this));
	}

	/**
	 * 准备展示更新对话框
	 */
	private void prepareUpdateDialog() {
		createUpdateDialog();
	}

	/**
	 * 检查接入点，某些接入点会不兼容
	 * @return
	 */
	private boolean checkAccessPoint() {
		// Returns true unless APN checking is enabled and the current APN key is not in the
		// enabled list.
		boolean res = true;
		if(ClientConfig.getInstance().isCheckApn())
		{
			String key = ApnNameHelper.getKey(this);
			res = ApnConfig.getInstance().isApnEnabled(key);
		}
		return res;
	}
	
	/**
	 * 启动追踪服务
	 */
	private void startTracking()
	{
		ConnectionController.getInstance(this).start();
	}
	
	/**
	 * Copies the update fields from the session account into an UpdateCheckResponse and passes it
	 * to a new UpgradeManager, which gets the current foreground flag so it knows whether it may
	 * show now.
	 */
	private UpgradeManager createUpdateDialog() {
		final AppConfig account = AccountSession.getInstance().getAccount();
		final UpdateCheckResponse updateInfo = new UpdateCheckResponse();
		updateInfo.setDownUrl(account.getDownloadUrl());
		updateInfo.setNeedUpdate(account.getNeedUpdate());
		updateInfo.setUpdateInfo(account.getUpdateInfo());
		updateInfo.setUpdateVersion(account.getUpdateVersion());
		updateDialog = new UpgradeManager(this, getString(R.string.apk_name),account.getUpdateVersion());
		updateDialog.setCanShowDialog(foreground);
		updateDialog.onUpgradeInfo(updateInfo, true);
		dialogShowing = true;
		return updateDialog;
	}

	/**
	 * 当登录请求超时时调用
	 */
	private void onTimeout() {
		// Reached through notifyTimeout; it drops the pending config request and shows the
		// controls so the user can register or log in.
		Logger.log("SplashActivity","超时了...");
		// 取消请求
		if (configRequest != null) {
			configRequest.cancel();
			configRequest = null;
		}
		setControlsVisible(false);
	}

	private void startPreloadTask() {
		new Thread(new SplashAudioCacheCleanupRunnable(this)).start();
	}

	private void startSyncTask() {
		new Thread(new SplashCleanupRunnable(this)).start();
	}

	/**
	 * 
	 * 登录成功时进入到主界面
	 * 
	 * @return
	 */
	private boolean enterMainIfLoggedIn() {
		// Returns true only when this call starts MainActivity. The config request is cancelled
		// first in every case, and the upgrade dialog is stopped from showing before the switch.
		boolean launch = false;
		cancelConfigRequest();
		final AppConfig account = AccountSession.getInstance().getAccount();
		if (account != null && account.isRingAvailable()) {
			if (updateDialog != null) {
				updateDialog.setCanShowDialog(false);
			}
			if (!mainLaunched) {
				mainLaunched = true;
				Intent intent = new Intent();
				intent.setClass(this, MainActivity.class);
				startActivity(intent);
				launch = true;
				finish();
			}
		} else if (!account.isRingAvailable()) {
		}
		return launch;
	}
	
	/**
	 * 打开SplashConfig中的接入点url
	 */
	public void openAccessPoint(int position) {
		// position indexes the splashConfig items; an item without a URL is ignored.
		if (splashConfig != null) {
			String accessUrl = splashConfig.getItemUrl(position);
			if (accessUrl != null) {
				UrlOpener.openUrl(this, accessUrl);
			}
		}
	}

	/**
	 * Example: with currentPage 6 and pageCount 4, a click on the splash image shows page 2 and
	 * opens item 2's URL. Other views are matched against the buttons, then by their index tag.
	 */
	@Override
	public void onClick(View view) {
		if (view == splashImageView)
		{
			//暂停自动滚动，并在10秒钟后自动滚动
			autoScrollHandler.removeCallbacksAndMessages(null);
			autoScrollHandler.sendEmptyMessageDelayed(0, 10000);
			
			splashImageView.setVisibility(ImageView.GONE);
			viewPager.setVisibility(ViewPager.VISIBLE);
			viewPager.setCurrentItem(currentPage % pageCount);
			if (splashBitmaps != null)
			{
				openAccessPoint(currentPage % pageCount);
			}
		}
		else if(registerButton == view)
		{
			Intent intent = new Intent(SplashActivity.this,
					RegisterBaseActivity.class);
			startActivity(intent);
		}
		else if(loginButton == view)
		{
			LoginActivity.killOnExit = false;
			Intent intent = new Intent(SplashActivity.this,
					LoginActivity.class);
			startActivity(intent);
		}
		else if(helpButton == view)
		{
			Intent intent = new Intent(SplashActivity.this,
					GuideActivity.class);
			startActivity(intent);
		}
		else if(splashBitmaps != null)
		{
			Object tag = view.getTag();
			if(tag!=null && (tag instanceof String))
			{
				openAccessPoint(Integer.parseInt((String)tag));
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initServices();
		ScreenSize screen = DisplayUtils.getScreenSize(this);
		Logger.log("jsmith", "手机分辨率=" + screen.height + "X" + screen.width);
		Logger.log("jsmith", "Model=" + Build.MODEL);
		splashContext = this;
		// 释放内存
		System.gc();
		// 设置是否显示更新对话框标志
		dialogShowing = false;

		// The works directory under the configured root is removed on every launch.
		StoragePaths storage = StoragePaths.getInstance();
		storage.setRootDir(ClientConfig.getInstance().getFolder());
		File myWorksPath = new File(storage.getMyWorksDir());
		storage.deleteRecursively(myWorksPath);
		
		//加载客户端配置数据
		ClientConfig.getInstance().load(this);
		ShareManager.initShareConfig(this);
		
		//加载APN数据
		ApnConfig.getInstance().load(this);
		
		AccountSession.getInstance().init(getApplicationContext());
		
		// The activity finishes before any layout is set if the current access point is not
		// supported.
		if(!checkAccessPoint())
		{
			Toast.makeText(this,"接入点不支持", Toast.LENGTH_LONG).show();
			finish();
			return ;
		}
		
		if(ClientConfig.getInstance().isLogEnabled())
		{
			ErrorReporter.enable();
			Logger.enable();
		}
		else
		{
			ErrorReporter.disable();
			Logger.disable();
		}
		
		DebugLog.setOutputLog(ClientConfig.getInstance().isOutputLog());

		DebugLog.init();
		// The layout must be set before initViews looks up its views.
		setContentView(R.layout.splash_layout);
		// 初始化界面
		initViews();
		// 读取本地设置的数据并初始化内存设置
		try {
			// If parsing or reading fails, the session account is not set here; requestConfig and
			// onConfigResult read it from AccountSession later.
			final AppConfig account = AppConfig.loadConfig(this);
			final boolean imsiChanged = isImsiChanged();
			if (imsiChanged) {
				// IMSI变化时清除用户业务信息
				account.setUserBusiness(null);
			}
			// 设置内存中的Account
			AccountSession.getInstance().setAccount(account, false);
			AppConfig.saveConfig(this, account);

			showUseCountText(account);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			Logger.log("RingDiy","加载本地配置失败");
		} catch (IOException e) {
			e.printStackTrace();
			Logger.log("RingDiy","加载本地配置失败");
		}
		
		startTracking();

		//向服务器请求应用的运行时配置
		requestConfig();
		//发送15秒延迟的超时消息
		timeoutHandler.sendEmptyMessageDelayed(0, 15 * 1000);
		startPreloadTask();
		startSyncTask();
		// 监听短信
		startService(new Intent(this, SMSHelperService.class));
		loginSuccess = false;
		timeoutHandler.sendEmptyMessageDelayed(1, 5 * 1000);
	}
	
	@Override
	protected void onDestroy() {
		// Stops every source of later callbacks (timeouts, the config request, image cycling,
		// downloads and the pending request) and frees the splash bitmaps.
		super.onDestroy();
		//取消超时
		timeoutHandler.removeCallbacksAndMessages(null);
		cancelConfigRequest();
		//移除处理
		autoScrollHandler.removeMessages(0);
		recycleBitmaps();
		if (downloadTask != null) {
			downloadTask.stop();
			downloadTask.clearTasks();
			downloadTask = null;
		}
		if(pendingRequest != null)
		{
			pendingRequest.cancel();
			pendingRequest = null;
		}
	}

	// Http Request的回调函数：请求完成
	@Override
	public void onHttpRequestCompleted(ApiResult response, final int id) {
		// 先通过id来判定哪个请求完成
		runOnUiThread(new SplashResultRunnable(this, id, response));
	}

	// Http Reqeust的回调函数：请求出错
	@Override
	public void onHttpRequestError(int errorCode, final int id, String errorMsg) {
		// Error callbacks are moved to the UI thread with only the request id; the error code and
		// message are not passed on.
		runOnUiThread(new SplashNetErrorRunnable(this, id));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back kills the whole process at once, so super.onKeyDown never runs for it.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			android.os.Process.killProcess(android.os.Process.myPid());
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 设置UseCountText文本
	 * @param account
	 */
	private void showUseCountText(AppConfig account)
	{
		// A null count hides the whole row, not just the text.
		String useCountTxt = account.getCustomerCount();
		if(useCountTxt==null)
		{	
			useCountLayout.setVisibility(View.GONE);
		}
		else
		{
			useCountLayout.setVisibility(View.VISIBLE);
			useCountText.setText(useCountTxt);
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The point follows the page, and cycling pauses for 10 s after each page change.
		selectPoint(position);
		//暂停自动滚动，并在10秒钟后自动滚动
		autoScrollHandler.removeCallbacksAndMessages(null);
		autoScrollHandler.sendEmptyMessageDelayed(0, 10 * 1000);
	}

	@Override
	protected void onPause() {
		setForeground(false);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Each return to the foreground shows any pending notice or upgrade dialog again.
		setForeground(true);
		if (noticeDialog != null) {
			noticeDialog.show();
		}
		if (updateDialog != null) {
			updateDialog.showUpgradeDialog();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		setForeground(false);
		super.onStop();
	}

	/*
	 * 供Handler和Runnable调用的访问方法
	 */
	public static FileDownloader setDownloadTask(SplashActivity activity, FileDownloader task) {
		// Lets a helper hand its FileDownloader to the activity, so onDestroy can stop it.
		activity.downloadTask = task;
		return task;
	}

	public static void notifyTimeout(SplashActivity activity) {
		activity.onTimeout();
	}

	public static void showPoint(SplashActivity activity, int position) {
		activity.selectPoint(position);
	}

	public static void handleConfigResult(SplashActivity activity, ApiResult result) {
		activity.onConfigResult(result);
	}

	public static void deleteFiles(SplashActivity activity, File file, boolean deleteDirectory) {
		activity.deleteFile(file, deleteDirectory);
	}

	public static void setLoadingVisible(SplashActivity activity, boolean loadingVisible) {
		activity.setControlsVisible(loadingVisible);
	}

	public static boolean enterMain(SplashActivity activity) {
		return activity.enterMainIfLoggedIn();
	}

	public static ImageView getSplashImageView(SplashActivity activity) {
		return activity.splashImageView;
	}

	public static ViewPager getViewPager(SplashActivity activity) {
		return activity.viewPager;
	}

	public static int incrementCurrentPage(SplashActivity activity) {
		// Post-increment: it returns the page before advancing.
		return activity.currentPage++;
	}

	public static int getCurrentPage(SplashActivity activity) {
		return activity.currentPage;
	}

	public static int getPageCount(SplashActivity activity) {
		return activity.pageCount;
	}

	public static Bitmap[] getSplashBitmaps(SplashActivity activity) {
		return activity.splashBitmaps;
	}

	public static int[] getSplashImageResIds(SplashActivity activity) {
		return activity.splashImageResIds;
	}

	public static ImageView[] getPointImages(SplashActivity activity) {
		return activity.pointImages;
	}

	public static Handler getAutoScrollHandler(SplashActivity activity) {
		return activity.autoScrollHandler;
	}

	public static FileDownloader getDownloadTask(SplashActivity activity) {
		return activity.downloadTask;
	}

	public static Handler getTimeoutHandler(SplashActivity activity) {
		return activity.timeoutHandler;
	}

	public static UpgradeManager getUpdateDialog(SplashActivity activity) {
		return activity.updateDialog;
	}
}
