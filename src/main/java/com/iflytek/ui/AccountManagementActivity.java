/*
 * Runs the account management screen: it shows the signed-in account's nickname, caller number and
 * avatar, lists the share platforms that can be bound, and shows a status panel for the DIY ring
 * business. onCreate and onResume read the account from AccountSession, fill the header views and
 * start the avatar download through ImageLoader. A bind click flows through onAccountAction to
 * ShareInvoker, then to the authorize and user-name callbacks, and ends in updateBindAccount,
 * which saves the items through ShareManager. Network calls keep their handle in pendingRequest
 * and post their results to the UI thread with runOnUiThread tasks. The shared diyState field
 * decides both what refreshDiyStatus draws and what handleDiyOption does.
 */
package com.iflytek.ui;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.share.ShareAccountInfo;
import com.iflytek.share.ShareInvoker;
import com.iflytek.share.tencent.TencentWeibo;
import com.iflytek.shring.R;
import com.tencent.weibo.oauthv2.OAuthV2;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import unnamed.AccountActionListener;
import unnamed.AccountListAdapter;
import unnamed.AccountManagementBindTask;
import unnamed.AccountManagementNicknameSpan;
import unnamed.AccountManagementDataTask;
import unnamed.AccountManagementDispatchTask;
import unnamed.AccountManagementIdleClickListener;
import unnamed.AccountManagementNameUpdateTask;
import unnamed.AccountManagementStatusTask;
import unnamed.AccountSession;
import unnamed.ApiResult;
import unnamed.AppConfig;
import unnamed.BaseRequest;
import unnamed.BindCancelListener;
import unnamed.ClientConfig;
import unnamed.DiyRingErrorListener;
import unnamed.HttpFileUploader;
import unnamed.GetRightIntroRequest;
import unnamed.ImageLoader;
import unnamed.LaunchFailureTask;
import unnamed.LaunchSuccessTask;
import unnamed.ImageLoaderListener;
import unnamed.Logger;
import unnamed.ModifyUserInfoRequest;
import unnamed.NetworkTimeoutToast;
import unnamed.OpenDiyRingBusiness;
import unnamed.OpenRingListener;
import unnamed.AvatarPhotoSourceDialog;
import unnamed.PhotoSourceListener;
import unnamed.TimeoutProgressDialog;
import unnamed.RegisterDiyRingSuccessTask;
import unnamed.RequestSender;
import unnamed.ServiceLocator;
import unnamed.ShareItem;
import unnamed.ShareManager;
import unnamed.StatisticsUtil;
import unnamed.StoragePaths;
import unnamed.StreamListener;
import unnamed.AccountManagementToastMessageTask;
import unnamed.UserInfoRequest;
import unnamed.UserInfoResponse;
import unnamed.UserInfoResponseParser;
import unnamed.UserInfoResult;
import unnamed.UserBusinessInfoResult;
import unnamed.UserRingProfile;

public class AccountManagementActivity extends CustomBaseActivity implements
		AccountActionListener, OpenRingListener, DiyRingErrorListener,
		View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener,
		ShareInvoker.AuthorizeResultListener, ShareInvoker.GetUserNameListener, PhotoSourceListener,
		StreamListener, ImageLoaderListener {

	/**
	 * 用户登录账号
	 */
	private String lastAccountId = null;

	/**
	 * 用户头像
	 */
	private ImageView logoImage;

	/**
	 * 用户头像layout
	 */
	private ViewGroup imageLayout;

	/**
	 * 用户绑定信息list
	 */
	private ListView bindInfoList;

	/**
	 * 用户绑定信息list适配器
	 */
	private AccountListAdapter bindInfoAdapter;

	/**
	 * 绑定信息
	 */
	private List bindInfos;

	/**
	 * 用户绑定更多信息
	 */
	private LinearLayout addMoreView;

	/**
	 * 用户昵称Layout
	 */
	private LinearLayout nicknameLayout;

	/**
	 * 用户信息layout
	 */
	private ViewGroup infoLayout;

	/**
	 * 用户昵称
	 */
	private TextView nicknameView;

	/**
	 * 用户账号
	 */
	private TextView callerView;

	/**
	 * 用户昵称
	 */
	private String nickname;

	/**
	 * 消息提醒对话框
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * 图片加载对象
	 */
	private ImageLoader imageLoader;

	/**
	 * 当前授权的分享平台名称
	 */
	private String currentBindId;

	/**
	 * 用户头像位图
	 */
	private Bitmap avatarBitmap;

	/**
	 * bli业务对象
	 */
	private UserInfoResponse businessIntro;

	/**
	 * 上传任务
	 */
	private HttpFileUploader tencentHandler;

	/**
	 * 分享工具
	 */
	private ShareInvoker shareInvoker;
	/**
	 * Views of the DIY status panel, looked up in onCreate and filled by refreshDiyStatus;
	 * diyOpt1Text and diyOpt2Text are the two underlined option links.
	 */
	private View diyStatusLayout;
	private View diyOptLayout;
	private TextView diyStatusText;
	private TextView diyOpt1Text;
	private TextView diyOpt2Text;
	private ImageView diyStatusImage = null;
	/**
	 * DIY business state: 0 shows the not-opened texts, 1 shows the application-submitted texts
	 * and 2 shows the registered-user text. It is set in onCreate, in onResume on an account
	 * switch, in handleUserInfoResponse, in onRegistrationResult and through setDiyState.
	 */
	private int diyState = 0;

	/**
	 * These static methods expose private fields and methods to code outside the class that holds
	 * an activity instance. setDiyState returns the value it stores so a caller can use it inline.
	 */
	public static int setDiyState(AccountManagementActivity activity, int diyState) {
		activity.diyState = diyState;
		return diyState;
	}

	public static String buildIconUrl(AccountManagementActivity activity, boolean isTemp, String url) {
		return activity.buildIconUrl(isTemp, url);
	}

	public static UserInfoResponse getBusinessIntro(AccountManagementActivity activity) {
		return activity.businessIntro;
	}

	public static void handleNicknameResponse(AccountManagementActivity activity, ApiResult response) {
		activity.handleNicknameResponse(response);
	}

	public static void refreshDiyStatus(AccountManagementActivity activity, AppConfig config) {
		activity.refreshDiyStatus(config);
	}

	public static ShareInvoker getShareInvoker(AccountManagementActivity activity) {
		return activity.shareInvoker;
	}

	public static void handleUserInfoResponse(AccountManagementActivity activity, ApiResult response) {
		activity.handleUserInfoResponse(response);
	}

	public static AccountListAdapter getBindInfoAdapter(AccountManagementActivity activity) {
		return activity.bindInfoAdapter;
	}

	public static void showBusinessIntro(AccountManagementActivity activity, ApiResult response) {
		activity.showBusinessIntro(response);
	}

	public static String getCurrentBindId(AccountManagementActivity activity) {
		return activity.currentBindId;
	}

	public static void onRegistrationResult(AccountManagementActivity activity, ApiResult response) {
		activity.onRegistrationResult(response);
	}

	public static String getNickname(AccountManagementActivity activity) {
		return activity.nickname;
	}

	public static TextView getNicknameView(AccountManagementActivity activity) {
		return activity.nicknameView;
	}

	@Override
	public void onPicBrowserSelected() {
		// Request code 2 sends the picked image to the gallery branch of onActivityResult.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, 2);
	}

	@Override
	public void onCameraSelected() {
		// Request code 1 sends the photo to the camera branch of onActivityResult.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onResult(int tag, BaseRequest request, ApiResult response) {
		// Outcome of the DIY ring opening started in startDiyRegistration; it is handed to
		// RegisterDiyRingSuccessTask on the UI thread.
		runOnUiThread(new RegisterDiyRingSuccessTask(this, response));
	}

	@Override
	public void onError(int errorId, String errorInfo) {

	}

	@Override
	public void onAccountAction(ShareItem item) {

		if (item != null) {

			// The item's minimum API level is compared with the device level parsed from
			// Build.VERSION.SDK. For example, an item needing 8 on a device reporting "7" gets the
			// toast and nothing else changes.
			if (item.getMinApiLevel() > Integer.parseInt(Build.VERSION.SDK)) {

				Toast.makeText(
						AccountManagementActivity.this,
						getString(R.string.need_apilevel_tip)
								+ item.getMinPlatform()
								+ getString(R.string.apilevel_is_lower_tip),
						Toast.LENGTH_LONG).show();

				return;
			}

			// A bound item is unbound at once: its bind and select states go back to 0, the
			// platform's stored bind info is cleared, the list is redrawn and every item is saved.
			// An unbound item starts authorization, and its result comes back later through the
			// authorize callbacks or onActivityResult.
			if (item.isBound()) {
				// 取消绑定操作
				item.setBindState(0);
				item.setSelectState(0);
				clearBindInfo(item.getId());
				bindInfoAdapter.notifyDataSetChanged();
				ShareManager.getInstance().saveItems(this);

			} else {
				// 绑定操作
				authorizeAccount(item);
			}
		}
	}

	/**
	 * 绑定
	 * 
	 * @param item
	 */
	private void authorizeAccount(ShareItem item) {

		if (item == null) {
			return;
		}

		String id = item.getId();
		// The item name is kept for getCurrentBindId, while the id alone picks the platform below.
		currentBindId = item.getName();

		if (id != null) {

			// Only these four ids start authorization; any other id does nothing.
			if (id.equals("sina_weibo")) {

				// 新浪授权
				shareInvoker.authorizeSinaWeibo();

			} else if (id.equals("tencent_weibo")) {

				// 腾讯授权
				shareInvoker.authorizeTencentWeibo();
			} else if (id.equals("renren")) {

				shareInvoker.authorizeRenren();
			} else if (id.equals("kaixin")) {

				shareInvoker.authorizeKaixin();
			}
		}
	}

	/**
	 * 取消绑定
	 * 
	 * @param id
	 */
	private void clearBindInfo(String id) {
		if (id != null) {
			// Uses the same id strings as authorizeAccount, so an unknown id only gets the state
			// reset done in onAccountAction.
			if ("sina_weibo".equals(id)) {
				// 新浪绑定信息
				shareInvoker.clearSinaWeiboBindInfo();
			} else if ("tencent_weibo".equals(id)) {
				// 腾讯绑定信息
				shareInvoker.clearTencentWeiboBindInfo();
			} else if ("renren".equals(id)) {

				shareInvoker.clearRenrenBindInfo();
			} else if ("kaixin".equals(id)) {

				shareInvoker.clearKaixinBindInfo();
			}
		}
	}

	@Override
	public void onLoadStart(ImageLoader loader) {

	}

	@Override
	public void onItemError(ImageLoader loader, String url, int error) {

	}

	@Override
	public void onBitmapLoaded(ImageLoader loader, String key, Bitmap value) {

		// Null bitmaps are ignored. A downloaded avatar is applied with the save flag false, while
		// the camera and gallery paths pass true.
		if (value != null) {
			applyAvatar(value, false);
		}
	}

	@Override
	public void onLoadComplete(ImageLoader loader) {

	}

	/**
	 * 关闭进度对话框
	 */
	private void dismissProgress() {

		// Setting the field to null makes repeated calls do nothing and lets showProgress build a
		// new dialog next time.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	@Override
	public void onStream(java.io.InputStream is) {
		// The old result is cleared first, so a failed parse leaves null instead of stale data.
		// AccountManagementBindTask is posted only after a successful parse; parse errors are only
		// printed.
		businessIntro = null;

		if (is != null) {
			try {
				UserInfoResponseParser parser = new UserInfoResponseParser();
				businessIntro = (UserInfoResponse) parser.parse(is);

				runOnUiThread(new AccountManagementBindTask(this));

			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onMessage(String info) {
		// Callbacks may run off the UI thread, so the message toast is posted through
		// runOnUiThread.
		runOnUiThread(new AccountManagementToastMessageTask(this, info));
	}

	@Override
	public void onError(int status) {
		// The status is not used; AccountManagementStatusTask only gets the activity.
		runOnUiThread(new AccountManagementStatusTask(this));
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// When the dialog is cancelled, the upload stream is closed and the pending request is
		// cancelled. Both fields are set to null so onTimeout or onDestroy will not close or
		// cancel them a second time.
		if (tencentHandler != null) {
			tencentHandler.closeStream();
			tencentHandler = null;
		}
		if (pendingRequest != null) {
			pendingRequest.cancel();
			pendingRequest = null;
		}
	}

	/**
	 * 加载用户头像
	 */
	private void loadAvatar() {

		AppConfig account = AccountSession.getInstance().getAccount();
		// The avatar URL comes from the account's user business name. A null or blank value only
		// logs and loads nothing.
		String avatarUrl = account.getUserBusinessName();

		Logger.log("devlog", "用户头像地址" + avatarUrl);

		if (avatarUrl != null && !"".equalsIgnoreCase(avatarUrl.trim())) {
			// The loader is created once and reused. onResume clears it on an account switch but
			// does not drop it.
			if (imageLoader == null) {
				imageLoader = new ImageLoader(AccountManagementActivity.this);
			}

			// The URL, the "icon" key and the local file path derived from the caller are queued,
			// and restart begins loading. Results come back to onBitmapLoaded.
			String localStoragePath = buildIconUrl(false, avatarUrl);
			imageLoader.addTask(avatarUrl, "icon", localStoragePath);
			imageLoader.addListener(this);
			imageLoader.restart();

			Logger.log("devlog", "开始下载用户头像");
		} else {
			Logger.log("devlog", "用户头像地址不合法");
		}
	}

	private String buildIconUrl(boolean isTemp, String url) {
		AppConfig account = AccountSession.getInstance().getAccount();
		String caller = account.getCaller();
		String localStoragePath;

		// Both paths are keyed by the caller. A temp path ignores the URL, while the user image
		// path also uses it.
		localStoragePath = isTemp ? StoragePaths.getInstance().getTempPath(
				caller) : StoragePaths.getInstance().getUserImagePath(caller,
				url);
		return localStoragePath;
	}

	@Override
	public void onTip() {
		super.onTip();

		// The title tip opens ClientLoginActivity with request code extra 10. The current caller
		// is recorded first, so onResume can tell whether a different account logged in.
		Intent intent = new Intent(AccountManagementActivity.this,
				ClientLoginActivity.class);
		intent.putExtra("tag_request_code", 10);
		lastAccountId = AccountSession.getInstance().getAccount().getCaller();
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Releases everything this screen holds: dialog, avatar bitmap, image loader tasks and any
		// in-flight request.
		dismissProgress();

		// 释放头像资源
		if (avatarBitmap != null) {
			avatarBitmap.recycle();
			avatarBitmap = null;
		}

		if (imageLoader != null) {
			imageLoader.clear();
			imageLoader = null;
		}

		if (pendingRequest != null) {
			pendingRequest.cancel();
			pendingRequest = null;
		}
	}

	/**
	 * 重新登录刷新界面
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Runs after every return to the screen, for example from ModifyNickNameActivity or the
		// login screen, so the header shows the current session values.
		boolean isAccountChanged = false;
		AppConfig account = AccountSession.getInstance().getAccount();

		if (account.isRingAvailable()) {
			infoLayout.setVisibility(View.VISIBLE);

			nickname = account.getExtraValue();

			if (nickname == null) {
				nickname = "";
			}

			String temp;
			int colorRes = getResources()
					.getColor(R.color.am_my_nickname);

			// 用户未设置昵称，显示“设置昵称”
			if ("".equals(nickname.trim())) {
				temp = "设置昵称";
				colorRes = getResources().getColor(
						R.color.am_set_my_nickname);
			}else{
				temp = nickname;
			}
			SpannableString spanableInfo = new SpannableString(temp);
			spanableInfo.setSpan(
					new AccountManagementNicknameSpan(this), 0,
					temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			nicknameView.setText(spanableInfo);
			nicknameView.setTextColor(colorRes);
			callerView.setText(account.getCaller());
			nicknameView.clearFocus();
			nicknameView.setOnFocusChangeListener(this);

			// The avatar is reset only when the caller is non-null and differs from lastAccountId.
			// For example, with lastAccountId "A" recorded in onTip and a login as "B", the bitmap
			// is recycled, the loader is cleared and loadAvatar runs. Returning with "A" keeps
			// everything.
			String currentAccountId = account.getCaller();
			// 检测用户账户，如果切换账户，清除头像缓存
			if (currentAccountId != null
					&& !currentAccountId.equals(lastAccountId)) {

				isAccountChanged = true;
				lastAccountId = currentAccountId;
				// 释放头像资源
				if (avatarBitmap != null) {
					avatarBitmap.recycle();
					avatarBitmap = null;
				}

				if (imageLoader != null) {
					imageLoader.clear();
				}
				// 加载用户头像
				loadAvatar();
			}

			// 切换账号按钮
			setTitleTipVisibility(View.VISIBLE);

			setTitleTipText("切换账号");
		} else {
			infoLayout.setVisibility(View.GONE);

			// 切换账号按钮
			setTitleTipVisibility(View.INVISIBLE);
		}

		// diyState is recomputed only on an account switch, so a state 1 set by
		// onRegistrationResult survives a plain resume.
		if (isAccountChanged) {
			if (account.hasUserBusiness()) {
				diyState = 2;
			} else {
				diyState = 0;
			}
		}

		// 刷新DIY铃声状态
		refreshDiyStatus(account);
	}

	/**
	 * 应用点击事件
	 */
	@Override
	public void onClick(View v) {

		// Clicks are routed by view identity. Both the avatar and its layout open the photo source
		// dialog, whose choice comes back to onPicBrowserSelected or onCameraSelected.
		if (v == logoImage || v == imageLayout) {
			// 头像
			new AvatarPhotoSourceDialog(AccountManagementActivity.this, this).show();
			return;
		}

		if (v == addMoreView) {
			// 其他登录
			Toast.makeText(AccountManagementActivity.this, "绑定更多：精彩功能敬请期",
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (nicknameLayout == v) {
			// 跳转到修改昵称
			Intent intent = new Intent(this, ModifyNickNameActivity.class);
			startActivity(intent);
			return;
		}

		// The status image and the first option link both act as option 0; the second link is
		// option 1.
		if (diyStatusImage == v) {
			handleDiyOption(0);
			return;
		}

		if (diyOpt1Text == v) {
			handleDiyOption(0);
			return;
		}

		if (diyOpt2Text == v) {
			handleDiyOption(1);
			return;
		}
	}

	/**
	 * 应用启动回调
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 获取当前用户的账号（用于比较账号是否切换的标志）
		lastAccountId = AccountSession.getInstance().getAccount().getCaller();

		// 加载主界面
		inflateContent(R.layout.accountmanagementview);

		// 设置标题
		setTitleRes(R.string.account_manager_title);

		// 用户logo图像
		logoImage = (ImageView) findViewById(R.id.my_logo_image);
		imageLayout = (ViewGroup) findViewById(R.id.my_image_layout);

		// 用户已经绑定帐号列表
		bindInfoList = (ListView) findViewById(R.id.my_bind_info_list);

		// 绑定帐号对象设置到listView
		bindInfos = ShareManager.getInstance().getItems(this);
		bindInfoAdapter = new AccountListAdapter(bindInfos, this, this);
		bindInfoList.setAdapter(bindInfoAdapter);

		// 用户绑定更多帐号
		addMoreView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.account_weibo_add_more_view, null);
		// The footer is the "bind more" row; its clicks only show a coming-soon toast in onClick.
		bindInfoList.addFooterView(addMoreView);
		addMoreView.setOnClickListener(AccountManagementActivity.this);

		nicknameLayout = (LinearLayout) findViewById(R.id.my_nickname_layout);
		infoLayout = (ViewGroup) findViewById(R.id.my_info_layout);

		nicknameView = (TextView) findViewById(R.id.my_nickname);
		nicknameLayout.setOnClickListener(this);
		diyStatusLayout = findViewById(R.id.my_diy_status_layout);
		diyStatusImage = (ImageView) findViewById(R.id.my_diy_status);
		diyOptLayout = findViewById(R.id.my_diy_opt_layout);
		diyStatusText = (TextView) findViewById(R.id.my_diy_status_tv);
		diyOpt1Text = (TextView) findViewById(R.id.my_diy_opt1);
		diyOpt2Text = (TextView) findViewById(R.id.my_diy_opt2);
		diyOpt1Text.setOnClickListener(this);
		diyOpt2Text.setOnClickListener(this);
		callerView = (TextView) findViewById(R.id.my_caller);

		// 用户信息
		AppConfig account = AccountSession.getInstance().getAccount();
		// For a logged-in account whose ring is not disabled, the initial diyState is 2 if the
		// account already has a user business, else 0.
		if (account != null && !account.isRingDisabled()) {
			Log.e("devlog", "用户已登录");

			if (account.hasUserBusiness()) {
				diyState = 2;
			} else {
				diyState = 0;
			}

			infoLayout.setVisibility(View.VISIBLE);

			nickname = account.getExtraValue();

			int colorRes = getResources()
					.getColor(R.color.am_my_nickname);
			if (nickname==null) {
				nickname = "";
			}
			String temp = nickname;

			// 用户未设置昵称，显示“设置昵称”
			if ("".equals(temp.trim())) {
				temp = "设置昵称";
				colorRes = getResources().getColor(
						R.color.am_set_my_nickname);
			}

			SpannableString spanableInfo = new SpannableString(temp);

			spanableInfo.setSpan(new AccountManagementIdleClickListener(this),
					0, temp.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			nicknameView.setText(spanableInfo);
			nicknameView.setTextColor(colorRes);

			callerView.setText(account.getCaller());

			nicknameView.clearFocus();
			nicknameView.setOnFocusChangeListener(this);

			// 加载用户头像
			loadAvatar();

			// 初始化绑定信息
			if (savedInstanceState != null) {
				ShareManager.initShareConfig(this);
			}
		} else {
			// 未登录
			infoLayout.setVisibility(View.GONE);
		}

		// 设置用户绑定更多click事件监听
		addMoreView.setOnClickListener(this);

		// 监听用户头像点击
		logoImage.setOnClickListener(this);
		imageLayout.setOnClickListener(this);

		// 分享工具
		shareInvoker = new ShareInvoker(this);

		// 设置授权结果监听
		shareInvoker.setAuthorizeResultListener(this);
		shareInvoker.setGetUserNameListener(this);
	}

	@Override
	public void onTimeout(TimeoutProgressDialog dialog, int taskId) {

		super.onTimeout(dialog, taskId);

		// Does the same cleanup as onCancel, then tells the user the network timed out.
		if (tencentHandler != null) {
			tencentHandler.closeStream();
			tencentHandler = null;
		}

		if (pendingRequest != null) {
			pendingRequest.cancel();
			pendingRequest = null;
		}

		Toast.makeText(AccountManagementActivity.this,
				R.string.network_timeout, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// This block handles successful image picks only. The Tencent block below is checked
		// separately, keyed on result code 2.
		if (resultCode == RESULT_OK && data != null) {

			// 相机拍摄照片
			if (requestCode == 1) {

				Bitmap bitmap = null;

				if (data != null) {

					// 获取相机拍照信息
					Bundle extras = data.getExtras();

					if (extras != null) {
						// 获取相片
						bitmap = (Bitmap) extras.get("data");
					}

					if (bitmap == null) {
						// 获取相片URI
						Uri uri = data.getData();

						if (uri != null) {
							// 获取图片
							bitmap = BitmapFactory.decodeFile(uri.getPath());
						}
					}

					if (bitmap == null) {
						Toast.makeText(AccountManagementActivity.this, "拍摄失败",
								Toast.LENGTH_SHORT).show();
						return;
					}

					applyAvatar(bitmap, true);
				}
			}
			// 获取图片
			else if (requestCode == 2) {
				Bitmap bitmap = null;
				java.io.InputStream is = null;

				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();

				try {
					is = cr.openInputStream(uri);
					bitmap = BitmapFactory.decodeStream(is);

					if (bitmap == null && data != null) {
						Bundle extras = data.getExtras();
						if (extras != null) {
							bitmap = (Bitmap) extras.getParcelable("data");
						}
					}

					if (bitmap == null) {
						Toast.makeText(AccountManagementActivity.this, "获取图片失败",
								Toast.LENGTH_SHORT).show();
						return;
					}

					applyAvatar(bitmap, true);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					// On out-of-memory the stream is reopened, because the first decode has
					// already consumed it. It is then decoded with inSampleSize 4, which quarters
					// each side: a 3264x2448 image becomes 816x612, 1/16 of the pixels. A second
					// out-of-memory only shows the failure toast.
					try {
						// 内存不足，缩小采样后重新读取
						if (is != null) {
							try {
								is.close();
							} catch (IOException e3) {
								e3.printStackTrace();
							}
							is = null;
							is = cr.openInputStream(uri);
						}

						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inSampleSize = 4;

						bitmap = BitmapFactory.decodeStream(is, null, opts);

						if (bitmap == null && data != null) {
							Bundle extras = data.getExtras();
							if (extras != null) {
								bitmap = (Bitmap) extras
										.getParcelable("data");
							}
						}

						if (bitmap == null) {
							Toast.makeText(AccountManagementActivity.this,
									"获取图片失败", Toast.LENGTH_SHORT).show();
							return;
						}

						applyAvatar(bitmap, true);
					} catch (FileNotFoundException e2) {
						e2.printStackTrace();
					} catch (OutOfMemoryError e1) {
						Toast.makeText(AccountManagementActivity.this,
								"获取图片失败", Toast.LENGTH_SHORT).show();
					}
				} finally {
					// Closes whichever stream is current, including the reopened one.
					try {
						if (is != null) {
							is.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Result code 2 carries a Tencent OAuthV2 object. If it is missing, or saving it through
		// TencentWeibo fails, the launch-failed toast is shown with the platform name.
		if (resultCode == 2) {

			OAuthV2 oAuth = (OAuthV2) data.getExtras().getSerializable("oauth");

			TencentWeibo tencentWeibo = new TencentWeibo();

			if (oAuth == null
					|| !tencentWeibo.saveTencentWeiboUserInfo(this, oAuth)) {

				Toast.makeText(
						AccountManagementActivity.this,
						String.format(
								getString(R.string.launch_failed),
								"腾讯微博"),
						Toast.LENGTH_SHORT).show();

				return;
			}

			if (requestCode == 1) {
				// 处理编码信息
				String tNick = oAuth.getNick();
				String tName = oAuth.getName();

				// The display name is the URL-decoded nickname, or else the account name. For
				// example, "a%20b" becomes "a b". If both are blank, the name is fetched through
				// ShareInvoker and comes back to the onGetUserName callbacks.
				if (tNick != null && !"".equals(tNick.trim())) {
					updateBindAccount("tencent_weibo",
							URLDecoder.decode(tNick));
				} else if (tName != null && !"".equals(tName.trim())) {
					updateBindAccount("tencent_weibo", tName);
				} else {
					shareInvoker.getTencentUserName();
				}
			}
		}
	}

	/**
	 * 更新分享item
	 * 
	 * @param accountId
	 *            被更新的平台描述
	 * @param UserName
	 *            用户名
	 */
	private void updateBindAccount(String accountId, String UserName) {

		// Only the first item with a matching id is marked bound and given the username. With no
		// match nothing changes, but the items are still saved and the success task is still
		// posted.
		for (Iterator iterator = bindInfos.iterator(); iterator.hasNext();) {
			ShareItem item = (ShareItem) iterator.next();
			if (item.getId() != null && accountId.equals(item.getId())) {

				item.setBindState(1);
				item.setUsername(UserName);
				break;
			}
		}

		ShareManager.getInstance().saveItems(this);

		runOnUiThread(new LaunchSuccessTask(this));
	}

	private void applyAvatar(Bitmap bitmap, boolean isNeedSave) {

	}

	@Override
	public void onAuthorizeComplete(String type) {
		// The type is trimmed and compared case-insensitively. Tencent has no branch here, because
		// its result arrives through onActivityResult.
		if ("sina_weibo".equalsIgnoreCase(type.trim())) {
			// 新浪授权
			shareInvoker.getSinaUserName();
		}else if ("renren".equalsIgnoreCase(type.trim())) {
			// 人人授权
			shareInvoker.getRenrenUserName();
		}else if ("kaixin".equalsIgnoreCase(type.trim())) {
			// 开心授权
			shareInvoker.getKaixinUserName();
		}
	}

	@Override
	public void onAuthorizeError(String type) {
		// Any authorization error, whatever the platform, posts the same failure task.
		runOnUiThread(new LaunchFailureTask(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * 当编辑框失去焦点
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		// For views other than nicknameView, any focus change submits when the text differs. For
		// nicknameView, only losing focus does. The text is compared with the field nickname, the
		// last confirmed value: "Tom" edited to "Tommy" is submitted.
		if (v != nicknameView) {

			String nickname = nicknameView.getText().toString();

			if (!this.nickname.equals(nickname)) {
				submitNickname(nickname);
			}
		} else {
			// 失去焦点
			if (!hasFocus) {

				String nickname = nicknameView.getText().toString();

				if (!this.nickname.equals(nickname)) {
					submitNickname(nickname);
				}
			}
		}
	}

	/**
	 * 提交昵称修改
	 * 
	 * @param nickname
	 */
	private void submitNickname(String nickname) {

		// Blank input, such as "   ", puts back the last confirmed nickname and sends nothing.
		if (nickname == null || "".equals(nickname.trim())) {
			nicknameView.setText(this.nickname);
			return;
		}

		// 启动修改昵称按钮
		Toast.makeText(this, "修改昵称", Toast.LENGTH_SHORT).show();

		// The request is tagged with the caller. Its handle is kept in pendingRequest so cancel,
		// timeout and destroy can stop it, and the reply returns through onHttpRequestCompleted or
		// onHttpRequestError.
		ModifyUserInfoRequest request = new ModifyUserInfoRequest();
		request.setTag(AccountSession.getInstance().getAccount().getCaller());
		request.setNickname(nickname);

		String url = request.getBaseUrl();
		pendingRequest = RequestSender.sendRequest(request, this, url, this);

		showLoading();
	}

	@Override
	public void onGetUserNameStart(String type) {

		// The progress dialog stays up until the success or failure callback dismisses it;
		// cancelling it goes to BindCancelListener.
		showProgress(R.string.launch_share_item, new BindCancelListener(this));

	}

	@Override
	public void onGetUserNameFailed(String type) {

		dismissProgress();
		// Even a failed lookup marks the platform bound, with the username "未知" (unknown).
		updateBindAccount(type, "未知");

	}

	@Override
	public void onGetUserNameSuccess(ShareAccountInfo accountInfo, String type) {

		dismissProgress();
		// The nickname is preferred; a blank one falls back to the account name, which is passed
		// on as it is.
		String nickname = accountInfo.getNickName();

		if (nickname == null || "".equals(nickname.trim())) {
			nickname = accountInfo.getName();
		}

		updateBindAccount(type, nickname);
	}

	/**
	 * 显示对话框
	 * 
	 * @param i
	 *            显示内容id
	 * @param pCancel
	 *            取消监听
	 */
	private void showProgress(int i, DialogInterface.OnCancelListener pCancel) {

		// A new dialog is built only when none is showing, so overlapping calls do not stack
		// dialogs. The title feature is requested before show, and touching outside does not
		// cancel it.
		if (mProgressDialog == null || !mProgressDialog.isShowing()) {

			mProgressDialog = new ProgressDialog(this);

			mProgressDialog.setOnCancelListener(pCancel);
			mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mProgressDialog.setCanceledOnTouchOutside(false);

			mProgressDialog.setMessage(getResources().getString(i));
			mProgressDialog.show();
		}
	}

	@Override
	public void onHttpRequestCompleted(ApiResult response, int tag) {
		super.onHttpRequestCompleted(response, tag);
		// The loading dialog is closed first; then the tag and response go to
		// AccountManagementDispatchTask on the UI thread.
		dismissLoadingDialog();

		runOnUiThread(new AccountManagementDispatchTask(this, tag, response));
	}

	@Override
	public void onError(int tag, BaseRequest request, ApiResult data) {
		// A null result posts nothing.
		if (data != null) {
			runOnUiThread(new AccountManagementDataTask(this, data));
		}
	}

	@Override
	public void onHttpRequestError(int tag, int httpCode, String error) {
		super.onHttpRequestError(tag, httpCode, error);
		dismissLoadingDialog();

		// HTTP code 94 posts AccountManagementNameUpdateTask; every other code gets the network
		// timeout toast.
		if (94 == httpCode) {

			runOnUiThread(new AccountManagementNameUpdateTask(this));

		} else {

			runOnUiThread(new NetworkTimeoutToast(this));
		}
	}

	private void handleNicknameResponse(ApiResult response) {

		// The return code is always shown. On success the response is cast to UserInfoResult, its
		// user info is merged into the account config, and the nickname is read back from the
		// config. On failure the view goes back to the last confirmed nickname.
		Toast.makeText(AccountManagementActivity.this, response.getReturnCode(),
				Toast.LENGTH_SHORT).show();
		if (response.isSuccess()) {
			UserInfoResult result = (UserInfoResult) response;

			AppConfig config = AccountSession.getInstance().getAccount();

			config.addUserBusiness(result.getUserInfo());

			nickname = config.getExtraValue();
			nicknameView.setText(nickname);
		} else {

			nicknameView.setText(nickname);
		}
	}

	/**
	 * 处理用户业务状态查询结果
	 */
	private void handleUserInfoResponse(ApiResult response) {
		// The response is cast to UserBusinessInfoResult. The profile is merged and saved, and a failed
		// save is only logged, so the view is still refreshed.
		if (response.isSuccess()) {
			UserRingProfile profile = ((UserBusinessInfoResult) response).getUserBusinessInfo();
			if (profile != null) {
				AppConfig config = AccountSession.getInstance().getAccount();
				config.setUserBusiness(profile);
				try {
					AppConfig.saveConfig(this, config);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// diyState becomes 2 only when the saved profile reports a user business.
				// Otherwise the state is left as it was and a reminder toast is shown.
				if (config.hasUserBusiness()) {
					diyState = 2;
				} else {
					Toast.makeText(AccountManagementActivity.this,
							"您是不是忘记了回复短\ufffd?", Toast.LENGTH_SHORT).show();
				}
				refreshDiyStatus(config);
			}
		} else {
			Toast.makeText(AccountManagementActivity.this, response.getReturnCode(),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void refreshDiyStatus(AppConfig config) {
		// The panel is hidden when the client config turns it off, or when there is no account or
		// the ring is disabled. A null config falls back to the session account, which
		// onRegistrationResult relies on.
		if (diyStatusLayout != null) {
			boolean isShowStatus = ClientConfig.getInstance()
					.isAmShowDiyStatus();

			if (!isShowStatus) {
				diyStatusLayout.setVisibility(View.GONE);
				return;
			}

			if (config == null) {
				config = AccountSession.getInstance().getAccount();
			}
			if (config == null || config.isRingDisabled()) {
				diyStatusLayout.setVisibility(View.GONE);
				return;
			}
			diyStatusLayout.setVisibility(View.VISIBLE);

			Resources resource = getResources();
			diyOptLayout.setVisibility(View.VISIBLE);
			String text1 = null;
			String text2 = null;
			String text3 = null;
			int size0 = 0;
			int color0 = 0;
			int size1 = 0;
			int color1 = 0;
			int size2 = 0;
			int color2 = 0;
			int drawable = -1;

			String diyName = getString(R.string.business_name);

			// Each state picks the status text and the two option labels, each with its own size
			// and color. State 0 offers open and business intro, state 1 offers refresh status and
			// submit again, and state 2 hides the options. Any other value returns and leaves the
			// panel as it was.
			switch (diyState) {
			case 0:
				diyOptLayout.setVisibility(View.VISIBLE);
				text1 = "未开通" + diyName;
				text2 = "开通";
				text3 = "业务简介";
				size0 = resource
						.getDimensionPixelSize(R.dimen.diy_status_not);
				color0 = resource
						.getColor(R.color.diy_status_not);
				size1 = resource
						.getDimensionPixelSize(R.dimen.diy_opt_open);
				size2 = resource
						.getDimensionPixelSize(R.dimen.diy_opt_bli_intro);
				color1 = resource
						.getColor(R.color.diy_opt_open);
				color2 = resource
						.getColor(R.color.diy_opt_bli_intro);
				break;
			case 1:
				diyOptLayout.setVisibility(View.VISIBLE);
				text1 = "已提交" + diyName + "开户申请";
				text2 = "刷新状态";
				text3 = "再次提交申请";
				size0 = resource
						.getDimensionPixelSize(R.dimen.diy_status_wait);
				color0 = resource
						.getColor(R.color.diy_status_wait);
				size1 = resource
						.getDimensionPixelSize(R.dimen.diy_opt_refresh);
				size2 = resource
						.getDimensionPixelSize(R.dimen.diy_opt_commit_again);
				color1 = resource
						.getColor(R.color.diy_opt_refresh);
				color2 = resource
						.getColor(R.color.diy_opt_commit_again);
				break;
			case 2:
				diyOptLayout.setVisibility(View.GONE);
				text1 = diyName + "注册用户";

				size0 = resource
						.getDimensionPixelSize(R.dimen.diy_status_yes);
				color0 = resource
						.getColor(R.color.diy_status_yes);

				break;
			default:
				return;
			}
			diyStatusImage.setImageResource(drawable);
			diyStatusText.setText(text1);
			diyStatusText.setTextSize(size0);
			diyStatusText.setTextColor(color0);
			// The option labels are wrapped in <u> tags, which Html.fromHtml turns into underlined
			// link-style text.
			diyOpt1Text.setText(Html.fromHtml("<u>" + text2 + "</u>"));
			diyOpt1Text.setTextSize(size1);
			diyOpt1Text.setTextColor(color1);
			diyOpt2Text.setText(Html.fromHtml("<u>" + text3 + "</u>"));
			diyOpt2Text.setTextSize(size2);
			diyOpt2Text.setTextColor(color2);
		}
	}

	private void showBusinessIntro(ApiResult response) {
		Intent intent = new Intent(AccountManagementActivity.this,
				BLIIntroActivity.class);
		// The whole response object is passed to BLIIntroActivity as an extra.
		intent.putExtra("get_bussness_intro_result", response);
		startActivity(intent);

	}

	private void submitBusinessIntro(AppConfig account) {
		// Sends a UserInfoRequest tagged with the caller; the refresh-status option in state 1
		// uses it.
		UserInfoRequest request = new UserInfoRequest();
		request.setTag(account.getCaller());

		String url = request.getBaseUrl();
		pendingRequest = RequestSender.sendRequest(request, this, url, this);

		showLoading();
	}

	private void submitRegistration() {
		// Sends a GetRightIntroRequest for the current caller; the business intro option in state
		// 0 uses it.
		GetRightIntroRequest request = new GetRightIntroRequest();
		AppConfig account = AccountSession.getInstance().getAccount();
		request.setTag(account.getCaller());

		String url = request.getBaseUrl();
		pendingRequest = RequestSender.sendRequest(request, this, url, this);

		showLoading();
	}

	private void retryDiyRegistration(AppConfig account) {
		// Submitting again repeats the same opening flow as the first attempt.
		startDiyRegistration(account);
	}

	private void startDiyRegistration(AppConfig account) {
		// This activity is registered as both the open listener and the DIY error listener, so
		// results reach onResult and onError(int, String). The click is also recorded as a
		// statistics event.
		OpenDiyRingBusiness bussiness = ServiceLocator.getInstance()
				.getOpenDiyRingBusiness(null);
		bussiness.setListener(this);
		bussiness.setDiyListener(this);
		bussiness.openWithConfirm(AccountManagementActivity.this,
				account.getCaller(), null, 2);
		StatisticsUtil.onEvent(AccountManagementActivity.this,
				"register_diyring_click");
	}

	private void handleDiyOption(int opt) {
		AppConfig account = AccountSession.getInstance().getAccount();
		// Taps do nothing without an account or when the ring is disabled.
		if (account == null || account.isRingDisabled()) {
			return;
		}

		// State 0: option 0 registers and option 1 asks for the intro. State 1: option 0 refreshes
		// the status and option 1 submits again. State 2 only reminds the user they are already
		// registered.
		switch (diyState) {
		case 0:
			if (opt == 0) {
				startDiyRegistration(account);
			} else {
				// 业务简介
				submitRegistration();
			}
			break;
		case 1:
			if (opt == 0) {
				// 刷新状态
				submitBusinessIntro(account);
			} else {
				// 再次提交申请
				retryDiyRegistration(account);
			}
			break;
		case 2:
			Toast.makeText(AccountManagementActivity.this,
					String.format("您已经是%s用户",
							getString(R.string.business_name)),
					Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}

	private void onRegistrationResult(ApiResult response) {
		// The return code is shown; then, whatever the outcome, the state moves to 1 and the panel
		// is redrawn from the session account.
		Toast toast = Toast.makeText(AccountManagementActivity.this,
				response.getReturnCode(), Toast.LENGTH_LONG);
		toast.show();
		diyState = 1;
		refreshDiyStatus((AppConfig) null);
	}

}
