/*
 * Binds user accounts on several social platforms and shares content to WeChat, all through the
 * one Context the constructor keeps. Authorization calls start each platform's login flow and
 * report completion or error to the AuthorizeResultListener with a platform string such as
 * "sina_weibo". Each user-name fetch posts a delayed timeout message and then works on a new
 * thread. It ends in getUserNameSuccess or getUserNameFailed, which report only while that timeout
 * is still pending, so a caller gets at most one outcome per fetch. The WeChat methods check the
 * installed client through initIWXAPI before building and sending a request, and report problems
 * as negative codes to a ShareToWeixinListener.
 */
package com.iflytek.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.iflytek.share.kaixin.Kaixin;
import com.iflytek.share.kaixin.KaixinAuthError;
import com.iflytek.share.kaixin.KaixinAuthListener;
import com.iflytek.share.kaixin.KaixinError;
import com.iflytek.share.kaixin.Util;
import com.iflytek.share.renren.AbstractRequestListener;
import com.iflytek.share.renren.AsyncRenren;
import com.iflytek.share.renren.Renren;
import com.iflytek.share.renren.RenrenAuthError;
import com.iflytek.share.renren.RenrenAuthListener;
import com.iflytek.share.renren.RenrenError;
import com.iflytek.share.renren.UserInfo;
import com.iflytek.share.renren.UsersGetInfoRequestParam;
import com.iflytek.share.renren.UsersGetInfoResponseBean;
import com.iflytek.share.sina.DialogError;
import com.iflytek.share.sina.SsoHandler;
import com.iflytek.share.sina.Weibo;
import com.iflytek.share.sina.WeiboDialogListener;
import com.iflytek.share.sina.WeiboException;
import com.iflytek.share.sina.WeiboParameters;
import com.iflytek.share.tencent.TencentWeibo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;

import java.io.ByteArrayOutputStream;

public class ShareInvoker {

	private Context mContext;
	private AuthorizeResultListener mAuthorizeResultListener;
	private GetUserNameListener mGetUserNameListener;
	private final static int GETUSERNAME_TIMEOUT_ID = 1;

	private Renren mRenren;
	private MyHandler mMyHandler;
	private ShareToWeixinListener mShareToWeixinListener;
	/**
	 * Edge length in pixels that web page thumbnails are scaled to, used for both width and
	 * height.
	 */
	private static final int THUMB_SIZE = 150;
	/**
	 * Minimum value from getWXAppSupportAPI needed for timeline shares (shareType 2); it also
	 * decides whether titles get cut.
	 */
	private final static int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	/**
	 * Minimum value from getWXAppSupportAPI needed for every share type other than 2.
	 */
	private final static int FRIENDS_SUPPORTED_VERSION = 0x21010001;
	/**
	 * Timeout for user-name fetches in milliseconds, 20000 by default; it is read when each fetch
	 * posts its timeout message, so setGetUserNameTimeOutTime affects only fetches started
	 * afterwards.
	 */
	private long GETUSERNAME_TIMEOUT_TIME = 20000;

	// Reports a failure when fetching the user name has timed out
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The timeout message carries the platform string in obj, so a timeout reports failure
			// for the platform that started the fetch; it runs on the handler's thread, not on the
			// worker thread.
			switch (msg.what) {
			case GETUSERNAME_TIMEOUT_ID:
				String shareId = (String) msg.obj;
				if (mGetUserNameListener != null) {
					mGetUserNameListener.onGetUserNameFailed(shareId);
				}
				break;
			}
		}
	};

	/**
	 * The Handler is created here, so it attaches to the Looper of the constructing thread; that
	 * thread needs a Looper, and timeout callbacks arrive on it. Several methods also cast this
	 * Context to Activity.
	 */
	public ShareInvoker(Context context) {
		mContext = context;
		mMyHandler = new MyHandler();
	}

	public void setAuthorizeResultListener(
			AuthorizeResultListener authorizeResultListener) {
		mAuthorizeResultListener = authorizeResultListener;
	}

	public void setGetUserNameListener(GetUserNameListener getUserNameListener) {
		mGetUserNameListener = getUserNameListener;
	}

	// ******************************SinaWeibo
	// start********************************************

	public void authorizeSinaWeibo() {
		// Removes all WebView cookies before the login page opens, so the page cannot reuse a
		// session left from an earlier login.
		clearCookies(mContext);
		Weibo mSinaWeibo = Weibo.getInstance();
		mSinaWeibo.setupConsumerConfig(ShareConstants.SINA_APP_KEY,
				ShareConstants.SINA_APP_SECRET);
		mSinaWeibo.setRedirectUrl(ShareConstants.SINA_REDIRECT_URL);
		mSinaWeibo.authorize(mContext, mSinaWeiboAuthDialogListener);
	}

	public void authorizeSinaWeiboWithSso(SsoHandler ssoHandler) {
		clearCookies(mContext);
		Weibo mWeibo = Weibo.getInstance();
		mWeibo.setupConsumerConfig(ShareConstants.SINA_APP_KEY,
				ShareConstants.SINA_APP_SECRET);
		mWeibo.setRedirectUrl(ShareConstants.SINA_REDIRECT_URL);
		ssoHandler.setSinaWeibo(mWeibo);
		ssoHandler.authorize(mSinaWeiboAuthDialogListener);
	}

	private void clearCookies(Context c) {
		// CookieSyncManager.createInstance must run before CookieManager is used on older Android
		// releases; removeAllCookie clears cookies for every site, not only for the share
		// platforms.
		CookieSyncManager.createInstance(c);
		CookieManager manager = CookieManager.getInstance();
		manager.removeAllCookie();
	}

	private WeiboDialogListener mSinaWeiboAuthDialogListener = new WeiboDialogListener() {
		@Override
		public void onComplete(Bundle values) {
			mAuthorizeResultListener
					.onAuthorizeComplete("sina_weibo");
		}

		@Override
		public void onError(DialogError e) {
			mAuthorizeResultListener.onAuthorizeError("sina_weibo");
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onWeiboException(WeiboException e) {
			mAuthorizeResultListener.onAuthorizeError("sina_weibo");
		}
	};

	public String getSinaUserId() {
		Weibo mSinaWeibo = Weibo.getInstance();
		// loadStorage is false when no Sina login is saved, and the method then returns null
		// instead of an id; the token getter below follows the same rule.
		boolean isLoad = mSinaWeibo.loadStorage(mContext);
		if (!isLoad) {
			return null;
		}
		return mSinaWeibo.getUid();
	}

	public String getSinaAccessToken() {
		Weibo mSinaWeibo = Weibo.getInstance();
		boolean isLoad = mSinaWeibo.loadStorage(mContext);
		if (!isLoad) {
			return null;
		}
		return mSinaWeibo.getAccessTokenStr();
	}

	public void getSinaUserName() {
		// mGetUserNameListener must be set beforehand, since it is called here without a null
		// check, and the start callback fires before any work begins.
		mGetUserNameListener.onGetUserNameStart("sina_weibo");
		Message timeMessage = Message.obtain(mMyHandler, GETUSERNAME_TIMEOUT_ID,
				"sina_weibo");
		mMyHandler.sendMessageDelayed(timeMessage, GETUSERNAME_TIMEOUT_TIME);
		new Thread(new Runnable() {
			public void run() {
				Weibo mSinaWeibo = Weibo.getInstance();
				// This runs on the worker thread, so the shared instance is configured again here
				// rather than relying on an earlier authorization.
				mSinaWeibo.setupConsumerConfig(ShareConstants.SINA_APP_KEY,
						ShareConstants.SINA_APP_SECRET);
				mSinaWeibo.setRedirectUrl(ShareConstants.SINA_REDIRECT_URL);
				boolean isLoad = mSinaWeibo.loadStorage(mContext);
				if (!isLoad) {
					getUserNameFailed("sina_weibo");
				} else {
					// Requests users/show.json for the stored uid with the saved token. It then
					// maps idstr, name, screen_name, profile_image_url and avatar_large into the
					// account info.
					String url = Weibo.SERVER + "users/show.json";
					WeiboParameters bundle = new WeiboParameters();
					bundle.add("uid", mSinaWeibo.getUid());
					bundle.add("access_token", mSinaWeibo.getAccessToken()
							.getToken());
					String rlt;
					try {
						rlt = mSinaWeibo.request(mContext, url, bundle, "GET",
								mSinaWeibo.getAccessToken());
					} catch (WeiboException e) {
						getUserNameFailed("sina_weibo");
						return;
					}
					ShareAccountInfo shareAccountInfo = new ShareAccountInfo();
					shareAccountInfo.setUid(ShareTaskHelper.getValueFromJson(rlt,
							"idstr"));
					shareAccountInfo.setName(ShareTaskHelper.getValueFromJson(
							rlt, "name"));
					shareAccountInfo.setNickName(ShareTaskHelper
							.getValueFromJson(rlt, "screen_name"));
					shareAccountInfo.setHeadImageUrl(ShareTaskHelper
							.getValueFromJson(rlt, "profile_image_url"));
					shareAccountInfo.setHeadLargeImageUrl(ShareTaskHelper
							.getValueFromJson(rlt, "avatar_large"));
					shareAccountInfo.setAccessToken(mSinaWeibo
							.getAccessTokenStr());
					getUserNameSuccess("sina_weibo", shareAccountInfo);
				}
			}
		}).start();
	}
	
	public void clearSinaWeiboBindInfo() {
		Weibo weibo = Weibo.getInstance();
		weibo.clearStorage(mContext);
	}

	// ************************************SinaWeibo
	// end*******************************************

	// ***********************************tencentWeibo
	// start*********************************************
	public void authorizeTencentWeibo() {
		// The OAuth object reaches the authorization web view as an intent extra. Its result
		// returns to the Activity's onActivityResult with request code 1, which requires mContext
		// to be an Activity.
		OAuthV2 oAuth = new OAuthV2(ShareConstants.TENCENT_REDIRECT_URL);
		oAuth.setClientId(ShareConstants.TENCENT_APP_KEY);
		oAuth.setClientSecret(ShareConstants.TENCENT_APP_SECRET);
		Intent intent = new Intent(mContext, OAuthV2AuthorizeWebView.class);
		intent.putExtra("oauth", oAuth);
		((Activity) mContext).startActivityForResult(intent, 1);
	}

	public OAuthV2 getTencentOAuth() {
		TencentWeibo tencentWeibo = new TencentWeibo();
		// Reads the stored Tencent login each time; the method returns null when nothing is
		// stored.
		boolean isLoad = tencentWeibo.loadStorage(mContext);
		if (!isLoad) {
			return null;
		}
		return tencentWeibo.getTencentWeiboUserInfo().getOAuth();
	}

	public void getTencentUserName() {
		// Here the timeout is posted before onGetUserNameStart, the reverse of the Sina order;
		// both steps happen before the worker starts, so neither can race with the result.
		Message timeMessage = Message.obtain(mMyHandler, GETUSERNAME_TIMEOUT_ID,
				"tencent_weibo");
		mMyHandler.sendMessageDelayed(timeMessage, GETUSERNAME_TIMEOUT_TIME);
		mGetUserNameListener.onGetUserNameStart("tencent_weibo");
		new Thread(new Runnable() {
			public void run() {
				TencentWeibo tencentWeibo = new TencentWeibo();
				boolean isLoad = tencentWeibo.loadStorage(mContext);
				if (!isLoad) {
					getUserNameFailed("tencent_weibo");
				} else {
					// The reply nests the user under "data", so each field parses that object
					// again. Name, nick, head and openid are read, with head used for both image
					// sizes and openid used as the uid.
					String tencentUserInfo = tencentWeibo
							.getUserInfo(mContext);
					ShareAccountInfo shareAccountInfo = new ShareAccountInfo();
					shareAccountInfo.setName(ShareTaskHelper.getValueFromJson(
							ShareTaskHelper.getValueFromJson(tencentUserInfo,
									"data"), "name"));
					shareAccountInfo.setNickName(ShareTaskHelper
							.getValueFromJson(ShareTaskHelper.getValueFromJson(
									tencentUserInfo, "data"), "nick"));
					String headUrl = ShareTaskHelper.getValueFromJson( ShareTaskHelper
							.getValueFromJson(tencentUserInfo, "data"), "head");
					shareAccountInfo.setHeadImageUrl(headUrl);
					shareAccountInfo.setHeadLargeImageUrl(headUrl);
					shareAccountInfo.setUid(ShareTaskHelper.getValueFromJson( ShareTaskHelper
							.getValueFromJson(tencentUserInfo, "data"), "openid"));
					shareAccountInfo.setAccessToken(tencentWeibo
							.getTencentWeiboUserInfo().getOAuth()
							.getAccessToken());
					getUserNameSuccess("tencent_weibo",
							shareAccountInfo);
				}
			}
		}).start();
	}

	public void clearTencentWeiboBindInfo() {
		TencentWeibo tencentWeibo = new TencentWeibo();
		tencentWeibo.clearTencentWeiboUserInfo(mContext);
	}

	// ***********************************tencentWeibo
	// end*************************************************

	// *****************************************renren
	// start**************************************************
	public void authorizeRenren() {
		// Each authorization builds a new Renren instance and keeps it in mRenren, which the fetch
		// and clear methods reuse.
		mRenren = new Renren(ShareConstants.RENREN_API_KEY,
				ShareConstants.RENREN_APP_SECRET, ShareConstants.RENREN_APP_ID,
				mContext);
		mRenren.authorize((Activity) mContext, mRenrenAuthlistener);
	}

	private RenrenAuthListener mRenrenAuthlistener = new RenrenAuthListener() {
		@Override
		public void onComplete(Bundle values) {
			mAuthorizeResultListener.onAuthorizeComplete("renren");
		}

		@Override
		public void onRenrenAuthError(RenrenAuthError renrenAuthError) {
			mAuthorizeResultListener.onAuthorizeError("renren");
		}

		// Renren reports both kinds of cancellation as authorization errors, while the Sina and
		// Kaixin listeners stay silent on cancel.
		@Override
		public void onCancelLogin() {
			mAuthorizeResultListener.onAuthorizeError("renren");
		}

		@Override
		public void onCancelAuth(Bundle values) {
			mAuthorizeResultListener.onAuthorizeError("renren");
		}
	};

	public long getRenrenUserId() {
		// The instance is built lazily from the constants when authorization has not run on this
		// object; getUserId then reads whatever login that instance holds.
		if (mRenren == null) {
			mRenren = new Renren(ShareConstants.RENREN_API_KEY,
					ShareConstants.RENREN_APP_SECRET,
					ShareConstants.RENREN_APP_ID, mContext);
		}
		return mRenren.getUserId();
	}

	public void getRenrenUserName() {
		Message timeMessage = Message.obtain(mMyHandler, GETUSERNAME_TIMEOUT_ID,
				"renren");
		mMyHandler.sendMessageDelayed(timeMessage, GETUSERNAME_TIMEOUT_TIME);
		mGetUserNameListener.onGetUserNameStart("renren");
		new Thread(new Runnable() {

			public void run() {
				if (mRenren == null) {
					mRenren = new Renren(ShareConstants.RENREN_API_KEY,
							ShareConstants.RENREN_APP_SECRET,
							ShareConstants.RENREN_APP_ID, mContext);
				}
				AsyncRenren asyncRenren = new AsyncRenren(mRenren);
				String[] uids = new String[1];
				// The id is turned into a string and parsed back, and 0 means no bound user, which
				// reports failure without any request. For example, an id of 0 becomes "0", parses
				// to 0 and fails.
				uids[0] = mRenren.getUserId() + "";
				if (Long.parseLong(uids[0].trim()) == 0) {
					getUserNameFailed("renren");
				} else {
					UsersGetInfoRequestParam param = new UsersGetInfoRequestParam(
							uids);
					// The request result arrives in mRenrenGetUserInfolistener, which reports the
					// outcome.
					asyncRenren.getUsersInfo(param, mRenrenGetUserInfolistener);
				}

			}
		}).start();
	}

	AbstractRequestListener<UsersGetInfoResponseBean> mRenrenGetUserInfolistener = new AbstractRequestListener<UsersGetInfoResponseBean>() {

		@Override
		public void onComplete(UsersGetInfoResponseBean bean) {
			// Only the first user in the reply is used, which matches the single id requested. The
			// tiny URL becomes the head image, the head URL the large one, and the name fills both
			// name and nickname.
			UserInfo userInfo = bean.getUsersInfo().get(0);
			ShareAccountInfo shareAccountInfo = new ShareAccountInfo();
			shareAccountInfo.setUid(userInfo.getUid() + "");
			shareAccountInfo.setName(userInfo.getName());
			shareAccountInfo.setNickName(userInfo.getName());
			shareAccountInfo.setHeadImageUrl(userInfo.getTinyurl());
			shareAccountInfo.setHeadLargeImageUrl(userInfo.getHeadurl());
			if (mRenren == null) {
				mRenren = new Renren(ShareConstants.RENREN_API_KEY,
						ShareConstants.RENREN_APP_SECRET,
						ShareConstants.RENREN_APP_ID, mContext);
			}
			shareAccountInfo.setAccessToken(mRenren.getAccessToken());
			getUserNameSuccess("renren", shareAccountInfo);
		}

		@Override
		public void onRenrenError(RenrenError renrenError) {
			// Any Renren error or fault logs out through clearRenrenBindInfo before reporting
			// failure.
			clearRenrenBindInfo();
			getUserNameFailed("renren");
		}

		@Override
		public void onFault(Throwable fault) {
			clearRenrenBindInfo();
			getUserNameFailed("renren");
		}

	};

	public void clearRenrenBindInfo() {
		if (mRenren == null) {
			mRenren = new Renren(ShareConstants.RENREN_API_KEY,
					ShareConstants.RENREN_APP_SECRET,
					ShareConstants.RENREN_APP_ID, mContext);
		}
		// mRenren is set to null after logout, so the next use builds a fresh instance.
		mRenren.logout(mContext);
		mRenren = null;
	}

	// *********************************************kaixin
	// start********************************************************
	public void authorizeKaixin() {
		Kaixin kaixin = Kaixin.getInstance();
		kaixin.initAppConfig(ShareConstants.KAIXIN_API_KEY,
				ShareConstants.KAIXIN_SECRET_KEY,
				ShareConstants.KAIXIN_AUTHORIZE_CALLBACK_URL);
		String[] scope = { "basic", "create_records" };
		kaixin.authorize(mContext, scope, mKaixinAuthListener);
	}

	KaixinAuthListener mKaixinAuthListener = new KaixinAuthListener() {

		public void onAuthComplete(Bundle values) {
			mAuthorizeResultListener.onAuthorizeComplete("kaixin");
		}

		public void onAuthError(KaixinAuthError error) {
			mAuthorizeResultListener.onAuthorizeError("kaixin");
		}

		// Both Kaixin cancellation callbacks report nothing to the caller.
		public void onAuthCancelLogin() {

		}

		public void onAuthCancel(Bundle values) {
		}
	};

	public void getKaixinUserName() {
		Message timeMessage = Message.obtain(mMyHandler, GETUSERNAME_TIMEOUT_ID,
				"kaixin");
		mMyHandler.sendMessageDelayed(timeMessage, GETUSERNAME_TIMEOUT_TIME);
		mGetUserNameListener.onGetUserNameStart("kaixin");
		new Thread(new Runnable() {
			public void run() {
				Kaixin kaixin = Kaixin.getInstance();
				kaixin.initAppConfig(ShareConstants.KAIXIN_API_KEY,
						ShareConstants.KAIXIN_SECRET_KEY,
						ShareConstants.KAIXIN_AUTHORIZE_CALLBACK_URL);
				boolean isLoad = kaixin.loadStorage(mContext);
				if (!isLoad) {
					getUserNameFailed("kaixin");
				} else {
					Bundle parameters = new Bundle();
					// Only the name field is requested, so the result carries just a nickname;
					// uid, images and token stay unset.
					parameters.putString("fields", "name");
					try {
						String rlt = kaixin.request(mContext, "/users/me.json",
								parameters, "GET");
						// A null reply, an error parsed from the reply, or any exception each
						// report failure, and the early returns keep the success path from
						// running.
						if (rlt == null) {
							getUserNameFailed("kaixin");
							return;
						}
						KaixinError err = Util.parseRequestError(rlt);
						if (err != null) {
							getUserNameFailed("kaixin");
							return;
						}

						String kaixinUserName = ShareTaskHelper
								.getValueFromJson(rlt, "name");
						ShareAccountInfo shareAccountInfo = new ShareAccountInfo();
						shareAccountInfo.setNickName(kaixinUserName);
						getUserNameSuccess("kaixin", shareAccountInfo);
					} catch (Exception e) {
						getUserNameFailed("kaixin");
					}
				}
			}
		}).start();
	}

	public void clearKaixinBindInfo() {
		Kaixin kaixin = Kaixin.getInstance();
		kaixin.clearStorage(mContext);
	}

	// ******************************************kaixin
	// end************************************************

	// .************************************Weixin
	// start**********************************************
	public void shareToWeixinText(String text, int shareType,
			ShareToWeixinListener shareToWeixinListener) {
		// initIWXAPI returns null after reporting -4 or -5, and nothing more happens here in that
		// case.
		IWXAPI iWxapi = initIWXAPI(shareType, shareToWeixinListener);
		if (iWxapi != null) {
			// Blank or whitespace-only text reports -6 and sends nothing.
			if (text == null || (text.trim().length() == 0)) {
				shareToWeixinListener.onShareToWeixinResult(-6);
			} else {
				WXTextObject textObj = new WXTextObject();
				textObj.text = text;
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = textObj;
				msg.description = text;
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("text");
				req.message = msg;
				// shareType 2 selects the timeline, and any other value sends to a chat session.
				req.scene = (shareType == 2) ? SendMessageToWX.Req.WXSceneTimeline
						: SendMessageToWX.Req.WXSceneSession;
				iWxapi.sendReq(req);
			}
		}
	}

	public void shareToWeixinWebPage(String title, String description,
			String webPageUrl, Bitmap thumbBmp, int shareType,
			ShareToWeixinListener shareToWeixinListener) {
		IWXAPI iWxapi = initIWXAPI(shareType, shareToWeixinListener);
		if (iWxapi != null) {
			if (webPageUrl == null || (webPageUrl.trim().length() == 0)) {
				shareToWeixinListener.onShareToWeixinResult(-6);
			} else {
				WXWebpageObject webPage = new WXWebpageObject();
				webPage.webpageUrl = webPageUrl;
				WXMediaMessage msg = new WXMediaMessage(webPage);

				// Titles are cut only when the client's API is below the timeline version.
				// initIWXAPI already rejects timeline shares on such clients, so cutting only
				// happens for session shares.
				if (iWxapi.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
					msg.title = cutTitle(title);
				} else {
					title = title == null ? "" : title;
					msg.title = title;
				}
				description = description == null ? "" : description;
				msg.description = description;
				if (thumbBmp != null) {
					// The thumbnail is stretched to 150 by 150 whatever its aspect ratio, and the
					// scaled copy is recycled after encoding.
					Bitmap bmp = Bitmap.createScaledBitmap(thumbBmp, THUMB_SIZE,
							THUMB_SIZE, true);
					msg.thumbData = bmpToByteArray(bmp, true);
				}
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				req.scene = (shareType == 2) ? SendMessageToWX.Req.WXSceneTimeline
						: SendMessageToWX.Req.WXSceneSession;
				iWxapi.sendReq(req);
			}
		}
	}

	public void shareToWeixinMusic(String title, String description,
			String musicUrl, Bitmap thumbBmp, int shareType,
			ShareToWeixinListener shareToWeixinListener) {
		IWXAPI iWxapi = initIWXAPI(shareType, shareToWeixinListener);
		if (iWxapi != null) {
			if (musicUrl == null || (musicUrl.trim().length() == 0)) {
				shareToWeixinListener.onShareToWeixinResult(-6);
			} else {
				WXMusicObject music = new WXMusicObject();
				music.musicUrl = musicUrl;
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = music;
				if (iWxapi.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
					msg.title = cutTitle(title);
				} else {
					title = title == null ? "" : title;
					msg.title = title;
				}
				description = description == null ? "" : description;
				msg.description = description;
				if (thumbBmp != null) {
					// Unlike the web page path, the caller's own bitmap is encoded unscaled and
					// then recycled, so the caller must not draw it afterwards.
					msg.thumbData = bmpToByteArray(thumbBmp, true);
				}
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("music");
				req.message = msg;
				req.scene = (shareType == 2) ? SendMessageToWX.Req.WXSceneTimeline
						: SendMessageToWX.Req.WXSceneSession;
				iWxapi.sendReq(req);
			}
		}
	}

	private IWXAPI initIWXAPI(int shareType,
			ShareToWeixinListener shareToWeixinListener) {
		// The listener is kept in a field and used for the error reports below.
		mShareToWeixinListener = shareToWeixinListener;
		IWXAPI iWxapi = WXAPIFactory.createWXAPI(mContext,
				ShareConstants.WEIXIN_APP_ID, true);
		iWxapi.registerApp(ShareConstants.WEIXIN_APP_ID);
		// The checks run in order: a missing client gives -4; for shareType 2, an API below the
		// timeline version gives -5; for other types, an API below the friends version gives -5. A
		// client whose value lies between the two versions passes a session share but fails a
		// timeline share.
		if (!iWxapi.isWXAppInstalled()) {
			mShareToWeixinListener.onShareToWeixinResult(-4);
			iWxapi = null;
		} else if (shareType == 2) {
			if (iWxapi.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
				mShareToWeixinListener.onShareToWeixinResult(-5);
				iWxapi = null;
			}
		} else if (iWxapi.getWXAppSupportAPI() < FRIENDS_SUPPORTED_VERSION) {
			mShareToWeixinListener.onShareToWeixinResult(-5);
			iWxapi = null;
		}
		return iWxapi;
	}

	public int getWxAppSupportAPI() {
		IWXAPI iWxapi = WXAPIFactory.createWXAPI(mContext,
				ShareConstants.WEIXIN_APP_ID, true);
		// Registers and reads the client's API level on every call, without checking whether the
		// client is installed.
		iWxapi.registerApp(ShareConstants.WEIXIN_APP_ID);
		return iWxapi.getWXAppSupportAPI();
	}

	public boolean isWxAppApiabove4() {
		int supportApi = getWxAppSupportAPI();
		if (supportApi >= TIMELINE_SUPPORTED_VERSION) {
			return true;
		} else {
			return false;
		}
	}

	private String cutTitle(String title) {
		String tmpTitle = "";
		// 70 is only a starting value; the height checks below always replace it for a non-blank
		// title.
		int cutLength = 70;
		// A null or blank title becomes an empty string, with no suffix.
		if (title == null || "".equals(title.trim())) {
			tmpTitle = "";
		} else {
			tmpTitle = title;
			// mContext must be an Activity. Screen height in pixels picks the limit: up to 320
			// gives 50, up to 480 gives 70, below 1184 gives 80, and 1184 or more gives 140. For
			// example, height 800 and a 100-character title give the first 80 characters plus
			// "...", 83 in total.
			int height = ((Activity) mContext).getWindowManager()
					.getDefaultDisplay().getHeight();
			if (height <= 320) {
				cutLength = 50;
			} else if (height > 320 && height <= 480) {
				cutLength = 70;
			} else if (height > 480 && height < 1184) {
				cutLength = 80;
			} else if (height >= 1184) {
				cutLength = 140;
			}
			if (title.length() > cutLength) {
				tmpTitle = title.substring(0, cutLength);
				tmpTitle += "...";
			}
		}
		return tmpTitle;
	}

	private String buildTransaction(final String type) {
		// The type is followed by the current millisecond time, for example "webpage" then the
		// time digits; a null type yields only the digits.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	private byte[] bmpToByteArray(Bitmap bm, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		bm.compress(Bitmap.CompressFormat.PNG, 100, output);
		// Recycling comes after compression because a recycled bitmap can no longer be compressed.
		if (needRecycle) {
			bm.recycle();
		}
		byte[] result = output.toByteArray();
		// Closing a ByteArrayOutputStream has no effect, so the exception branch only logs.
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// *********************************************weixin
	// end********************************************************

	private void getUserNameSuccess(String shareType,
			ShareAccountInfo shareAccountInfo) {
		if (mMyHandler != null) {
			// With no pending timeout, the timeout has already reported failure or cancelBind ran,
			// so a late result is dropped. removeMessages clears every pending timeout whatever
			// platform posted it, since all fetches share one id.
			if (!mMyHandler.hasMessages(GETUSERNAME_TIMEOUT_ID)) {
				return;
			}
			mMyHandler.removeMessages(GETUSERNAME_TIMEOUT_ID);
		}
		// The listener is null after cancelBind, and then nothing is reported.
		if (mGetUserNameListener != null) {
			mGetUserNameListener.onGetUserNameSuccess(shareAccountInfo,
					shareType);
		}
	}

	private void getUserNameFailed(String shareType) {
		if (mMyHandler != null) {
			// Follows the same one-outcome rule as getUserNameSuccess, so a failure after a
			// timeout is not reported twice.
			if (!mMyHandler.hasMessages(GETUSERNAME_TIMEOUT_ID)) {
				return;
			}
			mMyHandler.removeMessages(GETUSERNAME_TIMEOUT_ID);
		}
		if (mGetUserNameListener != null) {
			mGetUserNameListener.onGetUserNameFailed(shareType);
		}
	}

	public void cancelBind() {
		// Removing the timeout makes any later result return early, and dropping the listener
		// silences reports. A new fetch needs setGetUserNameListener first, since the fetch
		// methods call the listener directly.
		if (mMyHandler != null) {
			mMyHandler.removeMessages(GETUSERNAME_TIMEOUT_ID);
		}
		mGetUserNameListener = null;
	}

	public void setGetUserNameTimeOutTime(long time) {
		GETUSERNAME_TIMEOUT_TIME = time;
	}
	
	/**
	 * Receives the platform string for each authorization outcome; a cancellation arrives only
	 * from Renren, and then as an error.
	 */
	public interface AuthorizeResultListener {
		public void onAuthorizeComplete(String shareType);

		public void onAuthorizeError(String shareType);
	}

	/**
	 * The start callback fires before the worker begins, followed by at most one success or
	 * failure. These come from the worker or request-callback threads, or from the handler's
	 * thread on timeout.
	 */
	public interface GetUserNameListener {
		public void onGetUserNameStart(String shareType);

		public void onGetUserNameSuccess(ShareAccountInfo shareAccountInfo,
				String shareType);

		public void onGetUserNameFailed(String shareType);
	}

	public interface ShareToWeixinListener {

		/**
		 * 分享到微信的结果回调
		 * 
		 * @param errCode
		 *            -4：未安装微信<br>
		 *            -5：微信版本过低，不支持该分享方式<br>
		 *            -6：分享内容为空
		 */
		public void onShareToWeixinResult(int errCode);
	}
}
