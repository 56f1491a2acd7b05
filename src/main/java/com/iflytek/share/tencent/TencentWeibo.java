/*
 * Keeps a Tencent Weibo OAuth v2 session in a private app file and uses it to post text or picture
 * messages and to fetch the user's profile. loadStorage must run first. It reads the serialized
 * TencentWeiboUserInfo, refreshes the access token when it has expired, and only then sets the
 * in-memory session that the send and fetch methods require. Those methods return an empty string
 * when no session is loaded or the call throws. The save methods write only the file, while
 * clearTencentWeiboUserInfo removes both the file and the loaded session.
 */
package com.iflytek.share.tencent;

import android.content.Context;

import com.iflytek.share.ShareTaskHelper;
import com.tencent.weibo.api.TAPI;
import com.tencent.weibo.api.UserAPI;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.tencent.weibo.utils.QHttpClient;
import com.tencent.weibo.utils.QStrOperate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TencentWeibo {

	/**
	 * Name of the app-private file holding the serialized session; the read, save and clear
	 * methods all use it.
	 */
	private static final String TENCENT_OAUTHV2 = "tencent_oauthv2";

	/**
	 * Null until loadStorage succeeds and again after clearTencentWeiboUserInfo; the network
	 * methods make no request while it is null.
	 */
	private TencentWeiboUserInfo mTencentWeiboUserInfo = null;

	public TencentWeiboUserInfo getTencentWeiboUserInfo() {
		return mTencentWeiboUserInfo;
	}

	public boolean loadStorage(Context context) {
		boolean ret = false;
		TencentWeiboUserInfo info = readTencentWeiboUserInfo(context);
		if (info != null) {
			OAuthV2 oauth = info.getOAuth();
			if (oauth != null) {
				String expiresIn = oauth.getExpiresIn();
				long createTime = info.getCreateTime();
				long currentTime = System.currentTimeMillis();
				// expiresIn is in seconds and createTime in milliseconds, so expiry is expiresIn ×
				// 1000 + createTime. For example, expiresIn 3600 with createTime 1,000,000 expires
				// at 4,600,000 ms.
				if ((Long.parseLong(expiresIn) * 1000L + createTime) < currentTime) {//过期
					try {
						// A successful refresh restarts the lifetime clock and writes the updated
						// session back. A failed or throwing refresh deletes the stored session,
						// so the next load finds nothing.
						if (refreshAccessToken(oauth, context)) {
							info.setCreateTime(System.currentTimeMillis());
							this.mTencentWeiboUserInfo = info;
							saveTencentWeiboUserInfo(context, info);
							ret = true;
						}else {
							clearTencentWeiboUserInfo(context);
						}
					} catch (Exception e) {
						clearTencentWeiboUserInfo(context);
					}
				} else {
					this.mTencentWeiboUserInfo = info;
					ret = true;
				}
			}
		}
		return ret;
	}

	/**
	 * With no refresh token it sends no request and returns false, which makes loadStorage clear
	 * the stored session; request exceptions propagate to the caller.
	 */
	private boolean refreshAccessToken(OAuthV2 oauth, Context context) throws Exception {
		boolean ret = false;
		if (oauth != null && oauth.getRefreshToken() != null) {
			QHttpClient mQHttpClient = new QHttpClient(context);
			String url = "https://open.t.qq.com/cgi-bin/oauth2/access_token";
			String reqData = QStrOperate.getQueryString(getRefreshAccessTokenParams(
					oauth.getClientId(), oauth.getRefreshToken()));
			// Sends client_id, grant_type=refresh_token and refresh_token as a GET query, then
			// parseAccessToken updates oauth in place.
			String resPoseData = mQHttpClient.httpGet(url, reqData);
			ret = parseAccessToken(resPoseData, oauth);
		}
		return ret;
	}

	public List<NameValuePair> getRefreshAccessTokenParams(String client_id, String refresh_token) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("client_id", client_id));
		paramsList.add(new BasicNameValuePair("grant_type", "refresh_token"));
		paramsList.add(new BasicNameValuePair("refresh_token", refresh_token));
		return paramsList;
	}

	/**
	 * Reads the response by position: it needs at least three &-separated fields, taken in order
	 * as access token, expiry and refresh token, each as name=value. For example,
	 * access_token=A&expires_in=3600&refresh_token=R sets A, 3600 and R and returns true. Fields
	 * are set one by one, so a malformed later field returns false but leaves earlier fields
	 * changed.
	 */
	private boolean parseAccessToken(String responseData, OAuthV2 oAuth) {
		boolean ret = false;
		if (QStrOperate.hasValue(responseData)) {
			// The raw response is stored on the OAuth object even when parsing then fails.
			oAuth.setMsg(responseData);
			String[] tokenArray = responseData.split("&");
			if (tokenArray.length >= 3) {
				String strAccessToken = tokenArray[0];
				String strExpiresIn = tokenArray[1];
				String strRefreshToken = tokenArray[2];
				String[] accessToken = strAccessToken.split("=");
				if (accessToken.length >= 2) {
					oAuth.setAccessToken(accessToken[1]);
					String[] expiresIn = strExpiresIn.split("=");
					if (expiresIn.length >= 2) {
						oAuth.setExpiresIn(expiresIn[1]);
						String[] refreshToken = strRefreshToken.split("=");
						if (refreshToken.length >= 2) {
							oAuth.setRefreshToken(refreshToken[1]);
							ret = true;
						}
					}
				}
			}
		}
		return ret;
	}

	public String sendTextWeibo(String weiboConentStr, Context context) {
		String RetStr = "";
		// Without a loaded session no request is made and the empty string is returned; a thrown
		// exception also leaves it empty.
		if (mTencentWeiboUserInfo != null && mTencentWeiboUserInfo.getOAuth() != null) {
			TAPI tAPI = new TAPI("2.a", context);
			try {
				RetStr = tAPI.add(mTencentWeiboUserInfo.getOAuth(), "json", weiboConentStr, "127.0.0.1");
			} catch (Exception e) {
			} finally {
				// The connection is shut down whether or not the call threw.
				tAPI.shutdownConnection();
			}
		}
		return RetStr;
	}
	
	public String sendPicWeibo(String weiboConentStr, String picPath, Context context) {
		String RetStr = "";
		if (mTencentWeiboUserInfo != null && mTencentWeiboUserInfo.getOAuth() != null) {
			TAPI tAPI = new TAPI("2.a", context);
			try {
				// Same flow as sendTextWeibo, with the image at picPath attached.
				RetStr = tAPI.addPic(mTencentWeiboUserInfo.getOAuth(), "json", weiboConentStr, "127.0.0.1", picPath);
			} catch (Exception e) {
			} finally {
				tAPI.shutdownConnection();
			}
		}
		return RetStr;
	}

	public String getUserInfo(Context context) {
		String RetStr = "";
		if (mTencentWeiboUserInfo != null && mTencentWeiboUserInfo.getOAuth() != null) {
			UserAPI userAPI = new UserAPI("2.a", context);
			try {
				RetStr = userAPI.info(mTencentWeiboUserInfo.getOAuth(), "json");
			} catch (Exception e) {
			} finally {
				userAPI.shutdownConnection();
			}
		}
		return RetStr;
	}

	public String getUserName(Context context) {
		// Two lookups: first the data object of the profile JSON, then its name field.
		String UserInfoJson = getUserInfo(context);
		String TmpJson = ShareTaskHelper.getValueFromJson(UserInfoJson,
				"data");
		return ShareTaskHelper.getValueFromJson(TmpJson, "name");
	}

	public boolean saveTencentWeiboUserInfo(Context context, OAuthV2 oAuth) {
		// Stamps the token with the current time, which loadStorage later adds the lifetime to.
		// The in-memory session is not changed.
		TencentWeiboUserInfo info = new TencentWeiboUserInfo();
		info.setOAuth(oAuth);
		info.setCreateTime(System.currentTimeMillis());
		return saveTencentWeiboUserInfo(context, info);
	}

	public TencentWeiboUserInfo readTencentWeiboUserInfo(Context context) {
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			// A missing file, a stream error or an unknown class all lead to null, which
			// loadStorage treats as no session.
			fis = context.openFileInput(TENCENT_OAUTHV2);
			ois = new ObjectInputStream(fis);
			return (TencentWeiboUserInfo) ois.readObject();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} catch (ClassNotFoundException e) {
		} finally {
			try {
				if (fis != null)
					fis.close();
				if(ois != null)
					ois.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public boolean saveTencentWeiboUserInfo(Context context, TencentWeiboUserInfo info) {
		boolean ret = false;
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			// MODE_PRIVATE replaces any earlier session file. It returns true only once the object
			// has been written and flushed.
			fos = context.openFileOutput(TENCENT_OAUTHV2, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(info);
			oos.flush();
			ret = true;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			try {
				if (fos != null)
					fos.close();
				if (oos != null)
					oos.close();
			} catch (IOException e) {
			}
		}
		return ret;
	}

	public void clearTencentWeiboUserInfo(Context context) {
		// The file is deleted if present, and the in-memory session is dropped in every case.
		File file = context.getFileStreamPath(TENCENT_OAUTHV2);
		if (file != null)
			file.delete();
		mTencentWeiboUserInfo = null;
	}

}
