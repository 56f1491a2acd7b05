/*
 * Lets the user edit prefilled text and share it to one target chosen by the intent's share id. In
 * loadIntent, setupTextLimit picks a length limit and counter for that target and calls
 * buildContent, which fills shareContent from the intent extras before the text goes into the edit
 * field. Tapping the title tip runs submit. For the two weixin ids, submit hands the text to
 * ShareInvoker; for the others it queues a ShareTask in a ShareQueueTaskPool that it creates and
 * starts on demand. The task callbacks close the progress dialog, stop the pool and post a toast,
 * and weixin result codes can open an install dialog.
 */
package com.iflytek.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.share.ShareInvoker;
import com.iflytek.share.ShareQueueTaskPool;
import com.iflytek.share.ShareTask;
import com.iflytek.share.ShareToKaixinTask;
import com.iflytek.share.ShareToRenrenTask;
import com.iflytek.share.ShareToSinaweiboTask;
import com.iflytek.share.ShareToTencentWeiboTask;
import com.iflytek.shring.R;

import unnamed.ShareToastResIdRunnable;
import unnamed.ShareToastTextRunnable;
import unnamed.ShareSubmitRunnable;
import unnamed.ShareProgressRunnable;
import unnamed.ContentLengthFilter;
import unnamed.ContentCounterWatcher;
import unnamed.ShareManager;
import unnamed.ShareTextFactory;
import unnamed.StatisticsUtil;
import unnamed.TipShowDialog;
import unnamed.TipActionListener;
import unnamed.TextBlock;
import unnamed.ScriptDetail;

public class ShareNewEditActivity extends CustomBaseActivity implements ShareInvoker.ShareToWeixinListener,
		ShareTask.ShareContentListener, TipActionListener {

	private String shareTitle;
	private String shareContent;
	private String shareId;
	private Bundle extras;
	private EditText editText;
	private ImageView photoView;
	private Bitmap photoBitmap;
	private TextView countView;
	private String contentType;
	private Bitmap cachedBitmap;

	private ShareQueueTaskPool taskPool;
	private ProgressDialog sharingDialog;
	
	private TipShowDialog confirmDialog;
	
	private ScriptDetail scriptItem;
	private TextBlock kaixinItem;
	private String youtuContent;
	private String createContent;

	/**
	 * Reads the share id and content type first, because setupTextLimit branches on both.
	 * setupTextLimit must run before setText, since it is what fills shareContent.
	 * shareContent.length() needs buildContent to have matched both the share id and the content
	 * type.
	 */
	private void loadIntent() {
		Intent tIntent = getIntent();
		extras = tIntent.getExtras();
		shareTitle = tIntent.getStringExtra("key_share_title");
		shareId = tIntent.getStringExtra("key_share_id");
		if (extras != null) {
			contentType = extras.getString("share_content_type");
		}

		// The share_to resource is used as a format string, with the target title as its argument.
		setTitleText(String.format(getString(R.string.share_to), shareTitle));
		editText = (EditText) findViewById(R.id.share_edit);
		photoView = (ImageView) findViewById(R.id.share_imageview);
		countView = (TextView) findViewById(R.id.textcount_tv);

		setupTextLimit();
		editText.setText(shareContent);
		// Puts the cursor after the prefilled text so typing appends to it.
		editText.setSelection(shareContent.length());
		adjustForYoutu();
	}
	
	/**
	 * maxLength and tagSpaceType reach the factory only for script and kaixin content; youtu and
	 * create ignore them. For example, sina_weibo with script content calls
	 * createScriptShareText(this, item, 140, 1). When nothing matches, or the serialized item is
	 * null, shareContent keeps its earlier value.
	 */
	private void buildContent(int maxLength, int tagSpaceType) {
		if (extras != null) {
			if ("script".equalsIgnoreCase(contentType)) {
				scriptItem = (ScriptDetail) extras.getSerializable("key_share_script");
				if (scriptItem != null) {
					if ("weixin_friends".equalsIgnoreCase(shareId) || "weixin_circle".equalsIgnoreCase(shareId)) {
						shareContent = ShareTextFactory.createScriptWeixinShareText(this, scriptItem, maxLength, tagSpaceType);
					} else {
						shareContent = ShareTextFactory.createScriptShareText(this, scriptItem, maxLength, tagSpaceType);
					}
				}
			} else if ("kaixin".equalsIgnoreCase(contentType)) {
				kaixinItem = (TextBlock) extras.getSerializable("key_share_kxitem");
				if (kaixinItem != null) {
					if ("weixin_friends".equalsIgnoreCase(shareId) || "weixin_circle".equalsIgnoreCase(shareId)) {
						shareContent = ShareTextFactory.createKaixinWeixinShareText(this, kaixinItem, maxLength, tagSpaceType);
					} else {
						shareContent = ShareTextFactory.createKaixinShareText(this, kaixinItem, maxLength, tagSpaceType);
					}
				}
			} else if ("youtu".equalsIgnoreCase(contentType)) {
				youtuContent = extras.getString("key_share_content");
				if ("weixin_friends".equalsIgnoreCase(shareId) || "weixin_circle".equalsIgnoreCase(shareId)) {
					shareContent = ShareTextFactory.createYoutuWeixinShareText(this);
				} else {
					shareContent = ShareTextFactory.createYoutuShareText(this, youtuContent);
				}
			} else if ("create".equalsIgnoreCase(contentType)) {
				createContent = extras.getString("key_share_content");
				if ("weixin_friends".equalsIgnoreCase(shareId) || "weixin_circle".equalsIgnoreCase(shareId)) {
					shareContent = ShareTextFactory.createWeixinShareText(this);
				} else {
					shareContent = ShareTextFactory.createShareText(this, createContent);
				}
			} 
		}
	}

	/**
	 * A new dialog is built only when none is showing, so repeated start callbacks do not stack
	 * dialogs. The cancel listener is the caller's.
	 */
	public void showProgress(int resId, DialogInterface.OnCancelListener listener) {
		if (sharingDialog == null || !sharingDialog.isShowing()) {
			sharingDialog = new ProgressDialog(this);
			sharingDialog.setOnCancelListener(listener);
			sharingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			sharingDialog.setCanceledOnTouchOutside(false);
			sharingDialog.setMessage(getResources().getString(resId));
			sharingDialog.show();
		}
	}

	/**
	 * The task gets the current shareContent, which submit has just trimmed, and reports back to
	 * this activity. submit creates taskPool before calling here, so the task is queued.
	 */
	private void startTask(ShareTask task) {
		if (photoBitmap != null) {
			task.setPhotoBitmap(photoBitmap);
		}
		task.setShareContent(shareContent);
		task.setShareContentListener(this);

		if (taskPool != null) {
			taskPool.addTask(task);
		}
	}
	
	private void adjustForYoutu() {
		if ("youtu".equalsIgnoreCase(contentType)) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.share_edit);
		setTitleTipVisibility(View.VISIBLE);
		setTitleTipText("发布");
		loadIntent();

		// Share configuration is set up again only when the activity is recreated from saved
		// state.
		if (savedInstanceState != null) {
			ShareManager.initShareConfig(this);
		}
		// Resizes the layout around the soft keyboard and shows the keyboard when the window
		// opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (cachedBitmap != null) {
			cachedBitmap.recycle();
			cachedBitmap = null;
		}
	}

	@Override
	public void onShareAccessTokenExpired(String sharetoId) {
		dismissProgress();
		stopTaskPool();
		runOnUiThread(new ShareSubmitRunnable(this, sharetoId));
		showToast(String.format(getString(R.string.share_account_expired), shareTitle));
		finish();
	}

	@Override
	public void onShareContentFailed(String sharetoId) {
		dismissProgress();
		stopTaskPool();
		showToast(String.format(getString(R.string.share_to_failed), shareTitle));
	}

	@Override
	public void onShareContentStart(String sharetoId) {
		// Called from the task side, so the progress dialog is shown through runOnUiThread.
		runOnUiThread(new ShareProgressRunnable(this));
	}

	@Override
	public void onShareContentSuccess(String sharetoId) {
		dismissProgress();
		stopTaskPool();
		showToast(String.format(getString(R.string.share_to_success), shareTitle));
		finish();
	}

	/**
	 * Nulling the pool after stopping it makes repeat calls no-ops and makes submit create a new
	 * pool next time.
	 */
	public void stopTaskPool() {
		if (taskPool != null) {
			taskPool.stopPool();
			taskPool.cancelAllTasks();
			taskPool = null;
		}
	}

	private void dismissProgress() {
		if (sharingDialog != null) {
			sharingDialog.dismiss();
			sharingDialog = null;
		}
	}

	public void showToast(String s) {
		runOnUiThread(new ShareToastTextRunnable(this, s));
	}

	@Override
	public void onTip() {
		super.onTip();
		submit();
	}

	/**
	 * The dialog is created once and reused; if it is already open it is dismissed and shown again
	 * with the new message. Its buttons call onPositiveClicked and onNegativeClicked.
	 */
	private void showWeixinError(String msg) {
		if (confirmDialog == null) {
			confirmDialog = new TipShowDialog(this, 100, 2,
					null, "安装", "取消", this);
		}
		if (confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
		confirmDialog.setTitleText(getString(R.string.app_name));
		confirmDialog.setContentText(msg);
		confirmDialog.show();
	}

	private void setupTextLimit() {
		TextWatcher mWatcher = null;
		// Only the weixin targets get an InputFilter, which caps input at 512 characters. The
		// other targets get just a counter watcher.
		if ("weixin_friends".equalsIgnoreCase(shareId) || "weixin_circle".equalsIgnoreCase(shareId)) {
			ContentLengthFilter lengthFilter = new ContentLengthFilter(this, editText, this, 0);
			mWatcher = new ContentCounterWatcher(this, countView, this, 512, 0);
			buildContent(512, 0);
			if (lengthFilter != null) {
				lengthFilter.setMaxLength(512);
				editText.setFilters(new InputFilter[] { lengthFilter });
			}
		} else if ("sina_weibo".equalsIgnoreCase(shareId)) {
			// Sina and Tencent share the same 140 limit. The counter gets mode 2 while
			// buildContent gets tag spacing 1.
			mWatcher = new ContentCounterWatcher(this, countView, this, 140, 2);
			buildContent(140, 1);
		} else if ("tencent_weibo".equalsIgnoreCase(shareId)) {
			mWatcher = new ContentCounterWatcher(this, countView, this, 140, 2);
			buildContent(140, 1);
		} else if ("renren".equalsIgnoreCase(shareId)) {
			// Renren allows 240 characters, or 255 with counter mode 3 and tag spacing 0 for youtu
			// content.
			if (!"youtu".equalsIgnoreCase(contentType)) {
				mWatcher = new ContentCounterWatcher(this, countView, this, 240, 2);
				buildContent(240, 1);
			} else {
				mWatcher = new ContentCounterWatcher(this, countView, this, 255, 3);
				buildContent(255, 0);
			}
		} else if ("kaixin".equalsIgnoreCase(shareId)) {
			// Kaixin keeps 260 for both kinds of content; only the counter mode and tag spacing
			// change for youtu.
			if (!"youtu".equalsIgnoreCase(contentType)) {
				mWatcher = new ContentCounterWatcher(this, countView, this, 260, 2);
				buildContent(260, 1);
			} else {
				mWatcher = new ContentCounterWatcher(this, countView, this, 260, 3);
				buildContent(260, 0);
			}
		}
		
		// An unknown share id leaves mWatcher null, and buildContent is never called.
		if (mWatcher != null) {
			editText.addTextChangedListener(mWatcher);
		}
	}

	private void submit() {
		// Trimming turns whitespace-only input such as "   " into "", which shows the
		// empty-content tip instead of sharing.
		shareContent = editText.getText().toString().trim();
		if ("".equals(shareContent)) {
			showTipRes(R.string.sharecontent_empty_tip);
		} else {
			// A null share id makes submit do nothing.
			if (shareId != null) {
				StatisticsUtil.onEvent(this, "share_script");

				// Scene 1 is passed for weixin_friends and 2 for weixin_circle.
				if ("weixin_friends".equalsIgnoreCase(shareId)) {
					shareToWeixin(1);
				} else if ("weixin_circle".equalsIgnoreCase(shareId)) {
					shareToWeixin(2);
				} else {
					if (taskPool == null) {
						taskPool = new ShareQueueTaskPool();
					}
					if (shareId.equalsIgnoreCase("sina_weibo")) {
						startTask(new ShareToSinaweiboTask(this));
					} else if (shareId.equalsIgnoreCase("tencent_weibo")) {
						startTask(new ShareToTencentWeiboTask(this));
					} else if (shareId.equalsIgnoreCase("renren")) {
						startTask(new ShareToRenrenTask(this));
					} else if (shareId.equalsIgnoreCase("kaixin")) {
						startTask(new ShareToKaixinTask(this));
					}
					
					// The pool is started only if its thread is not already running. The pool is
					// nulled whenever it stops, so each pool instance is started once.
					if (!taskPool.isAlive()) {
						taskPool.start();
					}
				}
			}
		}
	}

	@Override
	public void onOkClicked(int resId) {
	}

	@Override
	public void onPositiveClicked(int resId) {
		// The positive button opens the weixin site in a viewer and closes the dialog.
		Intent implicit = new Intent(Intent.ACTION_VIEW);
		implicit.setData(Uri.parse("http://" + "weixin.qq.com/"));
		startActivity(implicit);
		confirmDialog.dismiss();

	}

	@Override
	public void onNegativeClicked(int resId) {
		confirmDialog.dismiss();
	}

	/**
	 * The third argument to shareToWeixinMusic depends on the content: the script's audio URL, the
	 * create text, or the kaixin item's title. youtu content sends nothing.
	 */
	private void shareToWeixin(int scene) {
		ShareInvoker shareInvoker = new ShareInvoker(this);
		if ("script".equalsIgnoreCase(contentType)) {
			shareInvoker.shareToWeixinMusic(shareContent, null, scriptItem.getAudioUrl(), null, scene, this);
		} else if ("youtu".equalsIgnoreCase(contentType)) {
			// youtu content is not sent to WeChat
		} else if ("create".equalsIgnoreCase(contentType)) {
			shareInvoker.shareToWeixinMusic(shareContent, null, createContent, null, scene, this);
		} else {
			//开心微信分享
			shareInvoker.shareToWeixinMusic(shareContent, null, kaixinItem.getTitle(), null, scene, this);
		}
	}
	
	private void showTipRes(int redId) {
		runOnUiThread(new ShareToastResIdRunnable(this, redId));
	}

	@Override
	public void onShareToWeixinResult(int errCode) {
		// -4 and -5 open the install dialog with the share_weixin_uninstall and
		// share_weixin_version_limit messages. -6 reuses the empty-content tip, and any other code
		// is ignored.
		switch (errCode) {
			case -4: {
				showWeixinError(getString(R.string.share_weixin_uninstall));
				break;
			}
			case -5: {
				showWeixinError(getString(R.string.share_weixin_version_limit));
				break;
			}
			case -6: {
				showTipRes(R.string.sharecontent_empty_tip);
				break;
			}
			default: {
				break;
			}
		}
	}
}
