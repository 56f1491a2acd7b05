/*
 * Shows the signed-in user's profile screen: avatar, nickname and caller number, plus rows for
 * published and collected works and color rings. Clicks either start a server query through
 * RequestSender, whose in-flight request is kept in queryRequest and cancelled on dialog cancel,
 * timeout or destroy, or return a jump_command to the caller. A new avatar from camera or gallery
 * is shown, written as JPEG to the caller's temp path, then uploaded by HttpFileUploader, whose
 * XML reply arrives in onStream. onResume compares the session account with the shown caller and
 * nickname to decide what to redraw.
 */
package com.iflytek.ui;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.shring.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

import unnamed.AccountSession;
import unnamed.AppConfig;
import unnamed.ColorRingListRequest;
import unnamed.HttpFileUploader;
import unnamed.HttpRequest;
import unnamed.HttpRequestListener;
import unnamed.ImageLoader;
import unnamed.ImageQueryRequest;
import unnamed.ImageLoaderListener;
import unnamed.DateKeyUtils;
import unnamed.Logger;
import unnamed.MyCenterNicknameSpan;
import unnamed.MyCenterRequestCallback;
import unnamed.AvatarPhotoSourceDialog;
import unnamed.PhotoSourceListener;
import unnamed.TimeoutProgressDialog;
import unnamed.RequestSender;
import unnamed.SaveAndRenameAvatarTask;
import unnamed.StorableScriptListResult;
import unnamed.ScriptPage;
import unnamed.ScriptRequest;
import unnamed.ShowMyCenterErrorTask;
import unnamed.StoragePaths;
import unnamed.StreamListener;
import unnamed.UserActivityResult;
import unnamed.BaseUserInfo;
import unnamed.UserInfoResponse;
import unnamed.UserInfoResponseParser;

/**
 * 个人中心界面
 * 用户信息管理
 */
public class MyCenterActivity extends CustomBaseActivity implements
		View.OnClickListener, View.OnTouchListener, PhotoSourceListener,ImageLoaderListener,StreamListener {


	private View postScriptLayout;
	private View collScriptLayout;
	private View postYoutuLayout;
	private View collYoutuLayout;
	private View colorRingLayout;
	/**
	 * Created once in the constructor and shared by all three list queries, so every reply reaches
	 * this activity through the same MyCenterRequestCallback.
	 */
	private HttpRequestListener requestCallback;

	private ImageView postScriptIcon;
	private TextView postScriptText;
	private ImageView collScriptIcon;
	private TextView collScriptText;

	private ImageView postYoutuIcon;
	private TextView postYoutuText;
	private ImageView collYoutuIcon;
	private TextView collYoutuText;
	private ImageView colorRingIcon;
	private TextView colorRingText;

	private ImageView logoImage;
	private TextView nicknameText;
	private TextView callerText;

	/**
	 * Caller number currently shown; onResume compares it with the session's caller to detect an
	 * account switch, and onTip refreshes it just before opening the login screen.
	 */
	private String account;

	/**
	 * Nickname last shown, or the placeholder text when the stored one was blank;
	 * isNicknameChanged compares against it.
	 */
	private String nickname;
	private ImageLoader iconLoader;
	private Bitmap avatarBitmap;
	private HttpFileUploader uploader;
	/**
	 * Parsed reply of the last avatar upload; onStream sets it to null before parsing, so it never
	 * holds an older reply once a new stream arrives.
	 */
	private UserInfoResponse xmlResult;
	/**
	 * Holds only the most recent query; starting another overwrites it, so cancelRequest can stop
	 * just the latest one.
	 */
	private HttpRequest queryRequest;

	public MyCenterActivity() {
		requestCallback = new MyCenterRequestCallback(this);

	}
	
	/**
	 * 显示并保存头像
	 * @param bitmap
	 */
	private void saveAvatar(Bitmap bitmap,boolean isNeedUploadAndUpdate) {
		// The bitmap is shown before the file write, so the view updates even if saving fails; the
		// file always goes to the temp path, and only the flag decides whether it is uploaded.
		avatarBitmap = bitmap;
		logoImage.setImageBitmap(avatarBitmap);		
		// Without this, a download still running could reach onBitmapLoaded and call saveAvatar
		// again, replacing the bitmap just set.
		if (iconLoader != null) {
			iconLoader.cancelCurrent();//中断下载图片
		}		
		
		boolean saved = false;
		try {
			String iconPath = resolveIconPath(true, null);
			File f = new File(iconPath);
			if (f.exists()) {//如果存在，就删除后面重新保存
				f.delete();
			}
			
			FileOutputStream fos = new FileOutputStream(f);
			// JPEG at quality 90 matches the "image/jpeg" content type used for the upload. Write
			// errors are logged, and the upload runs only when the file was written.
			boolean written = avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
			saved = written;
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Avatars from onBitmapLoaded pass false, so a downloaded image is written locally but
		// never uploaded again.
		if (isNeedUploadAndUpdate && saved) {
			uploadAvatar();//上传图片到服务器
		}		
	}

	private void ignoreResult(ScriptPage page) {

	}

	/**
	 * 展示查询结果页
	 * @param page
	 */
	private void showPublishedWork(StorableScriptListResult page) {
		// An empty result gives a toast instead of opening an empty list; otherwise the whole
		// result travels as an intent extra, so StorableScriptListResult must be Serializable or
		// Parcelable.
		if (page.getScriptCount() <= 0) {
			Toast.makeText(this, R.string.my_work_empty_tip, Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(this,ScriptMyWorkActivity.class);
			intent.putExtra("intent_id_script_work_query_result", page);
			intent.putExtra("intent_id_script_work_query_title",
					"我发布的段子");
			startActivity(intent);
		}
	}

	/**
	 * 更新用户信息
	 * @param account
	 * @param loadLogo
	 */
	private void updateUserInfo(AppConfig account, boolean loadLogo) {
		// The caller comes from the user business item while the nickname is the account's extra
		// value; null and blank nicknames both become the placeholder, drawn in the set-nickname
		// color.
		BaseUserInfo userInfo = account.getUserBusinessItem();
		this.account = userInfo.getCaller();
		this.nickname = account.getExtraValue();
		int nicknameColor = getResources().getColor(R.color.am_my_nickname);

		if (nickname == null) {
			nickname = "";
		}

		if ("".equals(nickname.trim())) {
			nickname = "设置昵称";
			nicknameColor = getResources().getColor(R.color.am_set_my_nickname);
		}
		SpannableString spNickname = new SpannableString(nickname);
		spNickname.setSpan(new MyCenterNicknameSpan(this), 0, nickname
				.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		nicknameText.setText(spNickname);
		nicknameText.setTextColor(nicknameColor);
		nicknameText.setOnClickListener(this);
		callerText.setText(this.account);

		// Only first setup and an account switch pass true, so a nickname edit alone redraws the
		// text without downloading the avatar again.
		if (loadLogo) {
			loadAvatar();
		}

	}

	/**
	 * 查看我发布的段子列表
	 */
	private void queryPostedScripts() {
		// Queries page 1 of the caller's published scripts, using the account's extra value as the
		// token; the reply goes to requestCallback.
		AppConfig appConfig = AccountSession.getInstance().getAccount();
		String caller = appConfig.getCaller();
		String token = appConfig.getExtraValue();

		ScriptRequest request = ScriptRequest.newWorkQueryRequestByCaller(
				caller, token, 1);

		queryRequest = RequestSender.sendRequest(request, requestCallback,
				request.getBaseUrl(), this);
		// The loading dialog follows the send, so its cancel and timeout callbacks can stop
		// queryRequest.
		showLoading();
	}
	
	/**
	 * Same flow as queryPostedScripts, but the image query takes only the caller and page "1",
	 * with null for its second argument.
	 */
	private void queryPostedYoutu() {
		AppConfig appConfig = AccountSession.getInstance().getAccount();
		String caller = appConfig.getCaller();
		ImageQueryRequest request = ImageQueryRequest.createWorkForCaller(caller, null,
				"1");
		queryRequest = RequestSender.sendRequest(request, requestCallback,
				request.getBaseUrl(), this);
		showLoading();
	}

	/**
	 * Clearing the field after cancelling makes later calls from onCancel, onTimeout or onDestroy
	 * do nothing.
	 */
	private void cancelRequest() {
		if (queryRequest != null) {
			queryRequest.cancel();
			queryRequest = null;
		}
	}

	/**
	 * 查询彩铃列表
	 */
	private void queryColorRings() {
		// Color rings are queried by the account's customer code, not its caller, again for page
		// "1".
		AppConfig appConfig = AccountSession.getInstance().getAccount();
		ColorRingListRequest request = new ColorRingListRequest(appConfig.getCustomerCode(), "1");
		queryRequest = RequestSender.sendRequest(request, requestCallback,
				request.getBaseUrl(), this);
		showLoading();
	}

	/**
	 * 进入个性彩铃主页
	 * @param result
	 */
	private void openColorRing(UserActivityResult result) {
		// The result is passed under "result", the key MyColorRingActivity reads back.
		Intent intent = new Intent(MyCenterActivity.this,
				MyColorRingActivity.class);
		intent.putExtra("result", result);
		startActivity(intent);
	}

	/**
	 * 取消请求
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelRequest();
	}



	/**
	 * True when the shown nickname differs from the account's extra value; with no nickname shown
	 * yet, only a non-blank stored value counts as a change, so null against null or blank gives
	 * false.
	 */
	private boolean isNicknameChanged(AppConfig account) {
		boolean changed = true;
		String nn = account.getExtraValue();
		if (nickname != null) {
			changed = nickname.equals(nn) ? false : true;
		} else {
			changed = nn != null && nn.trim().length() > 0 ? true : false;
		}

		return changed;
	}

	/**
	 * A null shown caller never counts as a switch; otherwise any difference from the session
	 * caller does.
	 */
	private boolean isAccountChanged(AppConfig account) {
		boolean changed = false;
		if (this.account != null) {
			String caller = account.getCaller();
			changed = this.account.equals(caller) ? false : true;
		}

		return changed;
	}

	/**
	 * 下载用户头像
	 */
	private void loadAvatar() {
		// userBusinessName holds the avatar URL here; a null or blank value skips the download and
		// keeps the current image.
		AppConfig appConfig = AccountSession.getInstance().getAccount();
		String userBusinessName = appConfig.getUserBusinessName(); // 获取用户头像路径
		Logger.debug("lilei", "用户头像地址" + userBusinessName);

		if (userBusinessName != null
				&& !"".equalsIgnoreCase(userBusinessName.trim())) { // 用户头像地址合法
			// One ImageLoader is reused: built on the first call, later calls cancel its running
			// task before queuing the new one.
			if (iconLoader == null) {
				iconLoader = new ImageLoader(this);
			} else {
				iconLoader.cancelCurrent();//取消图片下载操作
			}

			// The download target is the per-caller image path derived from the URL, not the temp
			// path used for uploads.
			String iconPath = resolveIconPath(false, userBusinessName);		

			iconLoader.addTask(userBusinessName, "icon", iconPath);	
			iconLoader.addListener(this);
			iconLoader.restart();
			Logger.debug("lilei", "开始下载用户头像");
		} else {
			Logger.debug("lilei", "用户头像地址不合法");
		}
	}

	/**
	 * 重新加载用户信息
	 */
	@Override
	public void onResume() {
		super.onResume();
		AppConfig account = AccountSession.getInstance().getAccount();
		// An account reporting isRingDisabled closes the screen; otherwise only changed parts are
		// redrawn. Example: onTip recorded caller A, the user logged in as B, so accountChanged is
		// true and both text and avatar refresh.
		if (account.isRingDisabled()) {
			finish();
		} else {
			boolean accountChanged = isAccountChanged(account);
			boolean nicknameChanged = isNicknameChanged(account);
			if (accountChanged || nicknameChanged) {
				updateUserInfo(account, accountChanged);
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 comes from onCameraSelected and 2 from onPicBrowserSelected; cancelled or
		// empty results are ignored.
		if (resultCode == RESULT_OK && data != null) {
			if (requestCode == 1) {
				if (data != null) {
					Bundle bundle = data.getExtras();
					Bitmap bitmap = null;
					// 解析返回的图像
					if (bundle != null) {
						// A plain ACTION_IMAGE_CAPTURE with no output location returns a small
						// thumbnail Bitmap under the "data" extra; when none is there, the
						// returned URI's file path is decoded instead.
						bitmap = (Bitmap) bundle.get("data");
					}
					if (bitmap == null) {
						Uri uri = data.getData();
						if (uri != null) {
							bitmap = BitmapFactory.decodeFile(uri.getPath());
						}
					}
					// 将图像显示在界面上并保存
					if (bitmap == null) {
						Toast.makeText(this, "拍摄失败", Toast.LENGTH_SHORT).show();
					} else {
						saveAvatar(bitmap,true);
					}
				}
			} else if (requestCode == 2) {
				// The picked image is read through the ContentResolver, so content URIs work as
				// well as file URIs; if decoding gives nothing, a "data" Bitmap extra is tried.
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				InputStream is = null;
				try {
					is = cr.openInputStream(uri);
					Bitmap bitmap = BitmapFactory.decodeStream(is);					
					if (bitmap == null) {
						if (data != null) {
							Bundle bundleCamera = data.getExtras();
							if (bundleCamera != null) {
								bitmap = bundleCamera.getParcelable("data");
							}
						}
					}
					if (bitmap == null) {
						Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
					} else {
						saveAvatar(bitmap, true);
					}
				} catch (FileNotFoundException e) {					
					e.printStackTrace();
				}catch(OutOfMemoryError e){
					//使用BitmapFactory.Options降采样来降低对内存的要求
					try {
						// A stream that the failed decode has already read from cannot be decoded
						// again, so it is closed and reopened from the URI before the second try.
						if (is != null) {
							try {
								is.close();
							} catch (IOException e2) {
								e2.printStackTrace();
							}
							is = null;
							is = cr.openInputStream(uri);
						}
						BitmapFactory.Options options = new BitmapFactory.Options();
						// inSampleSize 4 decodes a quarter of the width and height, one sixteenth
						// of the pixels: a 4000 x 3000 photo becomes 1000 x 750, about 3 MB as
						// ARGB_8888 instead of 48 MB.
						options.inSampleSize = 4;//设置缩放比例
						Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
						if (bitmap == null) {
							if (data != null) {
								Bundle bundleCamera = data.getExtras();
								if (bundleCamera != null) {
									bitmap = bundleCamera.getParcelable("data");
								}
							}
						}
						// 将图像显示在界面上，并保存到本地
						if (bitmap == null) {
							Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT)
							.show();
						} else {
							saveAvatar(bitmap, true);
						}
						
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} catch (OutOfMemoryError e1) {
						// A second OutOfMemoryError at the reduced size ends with the same failure
						// toast.
						Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT)
						.show();
					} finally {
						if (is != null) {
							try {
								is.close();
								is = null;
							} catch (IOException e2) {
								e2.printStackTrace();
							}
						}
					}

				}finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					
				}
				
			}
		}

	}

	/**
	 * 重写父类方法.角标点击
	 */
	@Override
	public void onTip() {
		// The title tip, labelled "切换账号" in onCreate, opens the login screen with tag_request_code
		// 10; account is first set to the current caller so onResume can tell whether a different
		// account came back.
		super.onTip();
		Intent intent = new Intent(this, ClientLoginActivity.class);
		intent.putExtra("tag_request_code", 10);

		account = AccountSession.getInstance().getAccount().getCaller();

		startActivity(intent);
	}

	/**
	 * 上传头像至服务器
	 */
	private void uploadAvatar() {
		try {
			String fileName = DateKeyUtils.currentTimeHms();
			// The upload starts only when the session has a manager to build the URL; otherwise
			// nothing is sent and no loading dialog appears. Any exception is printed and dropped.
			if (AccountSession.getInstance().getManager() != null) {
				String url = AccountSession.getInstance().getManager().buildUploadUserIconUrl(fileName, this);
				Logger.debug("hanmei", "请求的URL:" + url);
				uploader = new HttpFileUploader(this);
				// With this activity as listener, the server reply arrives in onStream and
				// failures in onError.
				uploader.setListener(this);
				Logger.debug("lilei", "录音上传地址" + url);
				uploader.openConnection(url, "image/jpeg");
				// The file sent is the temp file saveAvatar has just written.
				uploader.setFilePath(resolveIconPath(true, null));
				uploader.start();
				showLoading();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取消对话框
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		cancelRequest();
	}

	/**
	 * 超时时取消请求
	 */
	@Override
	public void onTimeout(TimeoutProgressDialog dlg, int timeoutType) {
		super.onTimeout(dlg, timeoutType);
		cancelRequest();
	}

	/**
	 * 处理界面点击
	 */
	@Override
	public void onClick(View v) {
		// The two collection rows query nothing: they finish with RESULT_OK and jump_command 1 or
		// 2 for the activity that started this screen.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.my_post_script_layout:
			queryPostedScripts();
			break;
		case R.id.my_coll_script_layout:
			intent.putExtra("jump_command", 1);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.my_post_youtu_layout:
			queryPostedYoutu();
			break;
		case R.id.my_coll_youtu_layout:
			intent.putExtra("jump_command", 2);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.my_colorring_layout:
			queryColorRings();
			break;
		case R.id.my_logo_image:
			new AvatarPhotoSourceDialog(this, this).show();
			break;
		case R.id.my_nickname:
			// When ModifyNickNameActivity returns, onResume sees the changed nickname and redraws
			// the text.
			intent = new Intent(this, ModifyNickNameActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflateContent(R.layout.my_center);
		setTitleRes(R.string.usercenter);

		postScriptLayout = findViewById(R.id.my_post_script_layout);
		collScriptLayout = findViewById(R.id.my_coll_script_layout);
		postYoutuLayout = findViewById(R.id.my_post_youtu_layout);
		collYoutuLayout = findViewById(R.id.my_coll_youtu_layout);
		colorRingLayout = findViewById(R.id.my_colorring_layout);

		postScriptIcon = (ImageView) findViewById(R.id.my_post_script_icon);
		postScriptText = (TextView) findViewById(R.id.my_post_script_text);
		collScriptIcon = (ImageView) findViewById(R.id.my_coll_script_icon);
		collScriptText = (TextView) findViewById(R.id.my_coll_script_text);
		postYoutuIcon = (ImageView) findViewById(R.id.my_post_youtu_icon);
		postYoutuText = (TextView) findViewById(R.id.my_post_youtu_text);
		collYoutuIcon = (ImageView) findViewById(R.id.my_coll_youtu_icon);
		collYoutuText = (TextView) findViewById(R.id.my_coll_youtu_text);
		colorRingIcon = (ImageView) findViewById(R.id.my_colorring_icon);
		colorRingText = (TextView) findViewById(R.id.my_colorring_text);

		postScriptLayout.setOnClickListener(this);
		collScriptLayout.setOnClickListener(this);
		postYoutuLayout.setOnClickListener(this);
		collYoutuLayout.setOnClickListener(this);
		colorRingLayout.setOnClickListener(this);
		
		// onTouch returns false, so these touch listeners never consume events and the click
		// listeners still fire.
		postScriptLayout.setOnTouchListener(this);
		collScriptLayout.setOnTouchListener(this);
		postYoutuLayout.setOnTouchListener(this);
		collYoutuLayout.setOnTouchListener(this);
		colorRingLayout.setOnTouchListener(this);
		
		logoImage = (ImageView) findViewById(R.id.my_logo_image);
		nicknameText = (TextView) findViewById(R.id.my_nickname);
		callerText = (TextView) findViewById(R.id.my_caller);
		logoImage.setOnClickListener(this);

		setTitleTipVisibility(View.VISIBLE);
		setTitleTipText("切换账号");

		AppConfig account = AccountSession.getInstance().getAccount();
		this.account = account.getUserBusinessItem().getCaller();
		// Passing true fills the header and starts the avatar download on first creation.
		updateUserInfo(account, true);		
	}


	@Override
	public void onCameraSelected() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Code 1 routes the camera result to the first branch of onActivityResult.
		startActivityForResult(cameraIntent, 1);
		
	}

	@Override
	public void onPicBrowserSelected() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// Code 2 selects the ContentResolver branch of onActivityResult, for any image type.
		startActivityForResult(intent,
				2);
	}

	@Override
	public void onLoadStart(ImageLoader loader) {
		
	}

	@Override
	public void onItemError(ImageLoader loader, String url, int errorCode) {
		
	}

	@Override
	public void onLoadComplete(ImageLoader loader) {
		
	}

	@Override
	public void onBitmapLoaded(ImageLoader loader, String url, Bitmap bitmap) {
		// A null bitmap from the loader is ignored and the current image stays.
		if (bitmap != null) {
			saveAvatar(bitmap, false);//保存不需要上传覆盖
		}
		
	}
	
	/**根据用户号码和头像地址解析头像文件的存放路径
	 * @param isTemp 为true时返回待上传头像的本地路径
	 * @param url 头像地址
	 * @return 头像文件路径
	 */
	public static void showPublishedWork(MyCenterActivity activity, StorableScriptListResult page) {
		// These static methods give code outside the class access to private members and to the
		// last upload reply.
		activity.showPublishedWork(page);
	}

	public static void ignoreResult(MyCenterActivity activity, ScriptPage page) {
		activity.ignoreResult(page);
	}

	public static void openColorRing(MyCenterActivity activity, UserActivityResult result) {
		activity.openColorRing(result);
	}

	public static UserInfoResponse getXmlResult(MyCenterActivity activity) {
		return activity.xmlResult;
	}

	public static String resolveIconPath(MyCenterActivity activity, boolean isTemp, String url) {
		return activity.resolveIconPath(isTemp, url);
	}

	private String resolveIconPath(boolean isTemp, String url){
		
		// Both paths are keyed on the current session caller, so after an account switch the temp
		// and cached avatar files change too.
		AppConfig account = AccountSession.getInstance().getAccount();
		String identifyId = account.getCaller();
		String path = null;
		if (isTemp) {
			path = StoragePaths.getInstance().getTempPath(identifyId);
		}else {
			//解析个人中心存放路径
			path = StoragePaths.getInstance().getUserImagePath(identifyId, url);
		}
		
		return path;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onStream(InputStream stream) {
		// Cleared first so a failed parse leaves null rather than an older reply; on a parse error
		// the exception is printed and no task is posted.
		xmlResult = null;
		if (stream != null) {
			try {
				UserInfoResponseParser parser = new UserInfoResponseParser();
				xmlResult = (UserInfoResponse) parser.parse(stream);
				
				// runOnUiThread moves the follow-up onto the UI thread, since views may be touched
				// only there and this callback may come from the uploader's thread.
				runOnUiThread(new SaveAndRenameAvatarTask(this));
				
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}

	@Override
	public void onError(int errorType) {
		// Errors are likewise handed to the UI thread, as a ShowMyCenterErrorTask.
		runOnUiThread(new ShowMyCenterErrorTask(this));
		
	}

	
}
