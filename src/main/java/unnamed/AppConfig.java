/*
 * Holds the app's runtime configuration and per-user state, loaded from a private file named
 * config and kept in step with server replies. loadConfig parses that file through ConfigXml and
 * checks its base URLs, channel, app id and version against the running build; any failed check
 * falls back to the bundled default XML, which is saved straight away. mergeFrom folds a freshly
 * parsed server config into this instance and keeps the replaced URLs so restorePreviousUrls can
 * undo a switch. Many getters read through the optional user business profile, customer info and
 * extra profile, and return null when those are absent.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.iflytek.shring.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class AppConfig extends ApiResult {
	/**
	 * Name of the app-private file that loadConfig reads and saveConfig overwrites.
	 */
	private static String configFileName = "config";
	private boolean autoLogin = false;
	private UserRingProfile userBusiness;// 用户彩铃业务信息
	private Permission permission;
	private UserProfile extra;
	private CustomerInfo customerInfo;
	private String sid;
	private String uid;
	private String passwd; // 用户密码
	/**
	 * This default only lasts until the first mergeFrom, which copies loginType without a null
	 * check.
	 */
	private String loginType = "0";
	private String baseUrl;
	private String publicBaseUrl;
	/**
	 * Set by mergeFrom to the URL being replaced, so restorePreviousUrls can switch back; both
	 * prev fields stay null until the first change.
	 */
	private String prevBaseUrl;
	private String prevPublicBaseUrl; // 默认为null

	private String customerCount;
	private String feeOne;
	private String feeTwo;
	private String feeThree;

	private String needUpdate;
	private String updateInfo;
	private String updateVersion;
	private String downloadUrl;

	private String time;
	private String check;
	private String friendRecommend;
	private String loginStatus;
	private String ringConfirm = "0";
	private String openRingtoneType = "-1";
	private String downFrom = null;
	private String versionName = null;
	private String appId = null;

	/**
	 * True when loadConfig had to fall back to the bundled default XML.
	 */
	private boolean defaultConfig = false;

	private String smsUp;
	private String smsUpNo;
	/**
	 * Filled by one addSmsDownNo call per smsdownno element; mergeFrom replaces it with the other
	 * config's list object rather than copying its entries.
	 */
	private List smsDownNumbers = new ArrayList();

	private String pushInfoStartTime;
	private String pushInfoEndTime;
	private String pushInfoInterval;

	/**
	 * Set by mergeFrom when the base URL changes and cleared only through setBaseUrlChanged; while
	 * it is true, mergeFrom keeps the existing user business even when the new config brings none.
	 */
	private boolean baseUrlChanged = false;

	/**
	 * Only FileNotFoundException is caught, so a missing file and every failed check take the
	 * default path, while a malformed file's XmlPullParserException or any other IOException
	 * reaches the caller.
	 */
	public static AppConfig loadConfig(Context context) throws IOException,
			XmlPullParserException {
		AppConfig config = null;
		// Declared outside the try so the fallback can carry the saved customer info into the
		// default config; it stays null if the file could not even be opened.
		CustomerInfo customerInfo = null;
		boolean isSearchMode = false;
		try {
			config = ConfigXml.parseStream(context.openFileInput(configFileName));
			customerInfo = config.getCustomerInfo();
			// A saved file without a usable base URL or public base URL is treated as absent, but
			// the customer info read from it is kept for the defaults.
			if (config.getBaseUrl() == null
					|| config.getBaseUrl().trim().length() <= 0) {
				throw new FileNotFoundException();
			}
			if (config.getPublicBaseUrl() == null
					|| config.getPublicBaseUrl().trim().length() <= 0) {
				throw new FileNotFoundException();
			}

			String downfrom = config.getDownFrom();
			if (downfrom != null
					&& !downfrom.equalsIgnoreCase(context
							.getString(R.string.downfrom))) {
				// a config from another channel does not keep its customer info
				customerInfo = null;
				throw new FileNotFoundException();
			}
			String appId = config.getAppId();
			// A file with no app id is accepted, as is one whose app id matches this build.
			if (appId == null
					|| appId.equalsIgnoreCase(context.getString(R.string.app_id))) {
				isSearchMode = true;

				// A saved version name that differs from the installed package's, compared
				// ignoring case, discards the file but keeps its customer info; if the package
				// lookup fails, the file is still accepted.
				String versionName = config.getVersionName();
				if (versionName != null) {
					try {
						String packageName = context.getPackageName();
						PackageInfo pkgInfo = context.getPackageManager()
								.getPackageInfo(packageName, 0);
						if (!versionName.equalsIgnoreCase(pkgInfo.versionName)) {
							throw new FileNotFoundException();
						}

					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}
				config.defaultConfig = false;
				return config;
			} else {
				// a config from another app does not keep its customer info
				customerInfo = null;
				throw new FileNotFoundException();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Defaults come from the compiled XML resource plus whatever customer info survived
			// the checks, and they are written back so the next launch reads a file that passes.
			config = ConfigXml.parseConfig(context.getResources().getXml(
					R.xml.default_config));
			config.setCustomerInfo(customerInfo);
			if (isSearchMode) {
				config.defaultConfig = true;
			} else {
				config.defaultConfig = true;
			}
			if (config != null) {
				saveConfig(context, config);
			}
			return config;
		}

	}

	/**
	 * Serialises the whole config through ConfigXml.toXml and replaces the private file; a
	 * NullPointerException during serialising or writing is rethrown as a plain IOException.
	 */
	public static void saveConfig(Context context, AppConfig config)
			throws IOException {
		try {
			String xml = ConfigXml.toXml(context, config);
			OutputStream os = context.openFileOutput(configFileName, Context.MODE_PRIVATE);
			OutputStreamWriter out = new OutputStreamWriter(os);
			out.write(xml);
			out.close();
			os.close();
		} catch (NullPointerException e) {
			e.printStackTrace();
			IOException io = new IOException();
			throw io;
		}
	}

	/**
	 * Reads the type from the user business profile, not from the openRingtoneType field; returns
	 * null when there is no profile.
	 */
	private String getOpenRingtoneType() {
		return this.userBusiness != null ? this.userBusiness
				.getOpenRingtoneType() : null;
	}

	/**
	 * With checkLogin false only a customer id is needed, and getCustomerId may take it from
	 * either the customer info or the extra profile.
	 */
	private boolean checkRingAvailable(boolean checkLogin) {
		return ((!checkLogin) || (AccountSession.getInstance().isLoggedIn()))
				&& (this.getCustomerId() != null);
	}

	public String getPublicBaseUrl() {
		return this.publicBaseUrl;
	}

	public void addSmsDownNo(String smsNo) {
		this.smsDownNumbers.add(smsNo);
	}

	public String getNeedUpdate() {
		return this.needUpdate;
	}

	public void setPushInfoStartTime(String startTime) {
		this.pushInfoStartTime = startTime;
	}

	public String getUpdateInfo() {
		return this.updateInfo;
	}

	public void setPushInfoEndTime(String endTime) {
		this.pushInfoEndTime = endTime;
	}

	public String getUpdateVersion() {
		return this.updateVersion;
	}

	public void setPushInfoInterval(String interval) {
		this.pushInfoInterval = interval;
	}

	public String getDownloadUrl() {
		return this.downloadUrl;
	}

	public void setCustomerCount(String customerCount) {
		this.customerCount = customerCount;
	}

	public String getSid() {
		return this.sid;
	}

	/**
	 * Expects exactly three pipe-separated parts: "10|20|30" sets feeOne 10, feeTwo 20 and
	 * feeThree 30, while "10|20" or "10|20|" (split drops the trailing empty part) leaves all
	 * three fees unchanged.
	 */
	public void setFees(String fees) {
		if (fees != null) {
			String[] sets = fees.split("\\|");
			if ((sets != null) && (sets.length == 3)) {
				this.feeOne = sets[0];
				this.feeTwo = sets[1];
				this.feeThree = sets[2];
			}
		}
	}

	public String getUid() {
		return this.uid;
	}

	/**
	 * A null or empty uid counts as anonymous.
	 */
	public boolean isAnonymous() {
		return this.uid == null || this.uid.length() == 0;
	}

	public String getFriendRecommend() {
		return this.friendRecommend;
	}

	public boolean isRingAvailable() {
		return this.checkRingAvailable(false);
	}

	public boolean isRingDisabled() {
		return !this.isRingAvailable();
	}

	public boolean getBaseUrlChanged() {
		return this.baseUrlChanged;
	}

	public String getDownFrom() {
		return this.downFrom;
	}

	public String getVersionName() {
		return this.versionName;
	}

	public String getAppId() {
		return this.appId;
	}

	/**
	 * Undoes the switch recorded by mergeFrom but leaves baseUrlChanged as it is.
	 */
	public void restorePreviousUrls() {
		if (this.prevBaseUrl != null) {
			this.baseUrl = this.prevBaseUrl;
		}
		if (this.prevPublicBaseUrl != null) {
			this.publicBaseUrl = this.prevPublicBaseUrl;
		}
	}

	public String getSmsUpNo() {
		return this.smsUpNo;
	}

	public List getSmsDownNumbers() {
		return this.smsDownNumbers;
	}

	public String getPushInfoStartTime() {
		return this.pushInfoStartTime;
	}

	public String getPushInfoEndTime() {
		return this.pushInfoEndTime;
	}

	public String getPushInfoInterval() {
		return this.pushInfoInterval;
	}

	public String getCustomerId() {
		// Prefers the customer info id and falls back to the extra profile's userId.
		return this.customerInfo != null ? this.customerInfo.getId() : this.extra != null ? this.extra.userId : null;
	}

	public String getCustomerAdminId() {
		return this.customerInfo != null ? this.customerInfo.getAdminId()
				: null;
	}

	public String getCustomerCaller() {
		return this.customerInfo != null ? this.customerInfo.getCaller() : null;
	}

	public String getCustomerCount() {
		return this.customerCount;
	}

	public String getCustomerName() {
		return this.customerInfo != null ? this.customerInfo.getName() : null;
	}

	public String getFeeOne() {
		return this.feeOne;
	}

	public void setPermission(Permission permission) {
		this.permission = permission;
	}

	/**
	 * Most text fields are taken from config only when non-null and non-empty, so a sparse reply
	 * keeps older values; the group copied after the permission step is taken as is, so nulls
	 * there overwrite.
	 */
	public void mergeFrom(AppConfig config) {
		boolean userbusinessValid = false;
		// Null, or the same instance, leaves everything unchanged.
		if ((config == null) || (this == config)) {
			LogUtil.log("ConfigInfo", "条件判断，运行时配置不进\ufffd?merge");
			return;
		}

		UserRingProfile business = config.getUserBusiness();
		// A profile is taken only when config carries a customer id; otherwise userbusinessValid
		// stays false and the old profile may be cleared at the end.
		if ((business != null) && (config.checkRingAvailable(false) == true)) {
			this.userBusiness = business;
			userbusinessValid = true;
		}
		if ((config.loginStatus != null) && (config.loginStatus.length() > 0)) {
			this.loginStatus = config.loginStatus;
		}

		// Compared ignoring case, and a null current URL counts as different: current "a/" and
		// incoming "A/" cause no change, while a truly new value moves the old one to prevBaseUrl
		// and raises baseUrlChanged.
		if ((config.baseUrl != null) && (config.baseUrl.length() > 0)
				&& (!config.baseUrl.equalsIgnoreCase(this.baseUrl))) {
			this.prevBaseUrl = this.baseUrl;
			this.baseUrl = config.baseUrl;
			this.baseUrlChanged = true;
		}

		if ((config.publicBaseUrl != null)
				&& (config.publicBaseUrl.length() > 0)
				&& (!config.publicBaseUrl.equalsIgnoreCase(this.publicBaseUrl))) {
			this.prevPublicBaseUrl = this.publicBaseUrl;
			this.publicBaseUrl = config.publicBaseUrl;
		}

		if ((config.needUpdate != null) && (config.needUpdate.length() > 0)) {
			this.needUpdate = config.needUpdate;
		}

		if ((config.updateInfo != null) && (config.updateInfo.length() > 0)) {
			this.updateInfo = config.updateInfo;
		}

		if ((config.updateVersion != null)
				&& (config.updateVersion.length() > 0)) {
			this.updateVersion = config.updateVersion;
		}

		if ((config.downloadUrl != null) && (config.downloadUrl.length() > 0)) {
			this.downloadUrl = config.downloadUrl;
		}

		if ((config.uid != null) && (config.uid.length() > 0)) {
			this.uid = config.uid;
		}

		if ((config.sid != null) && (config.sid.length() > 0)) {
			// Only whether an old sid exists is logged; both values are masked.
			LogUtil.log("wangwu", "原有的sid:" + (this.sid != null ? "***" : null));
			LogUtil.log("wangwu", "更新的Sid:" + "***");
			this.sid = config.sid;
		}

		if ((config.friendRecommend != null)
				&& (config.friendRecommend.length() > 0)) {
			this.friendRecommend = config.friendRecommend;
		}

		if ((config.time != null) && (config.time.length() > 0)) {
			this.time = config.time;
		}
		if (config.permission != null) {
			this.permission = config.permission;
		}

		// Copied without null checks, and smsDownNumbers ends up sharing config's list object.
		this.ringConfirm = config.ringConfirm;
		this.loginType = config.loginType;
		this.openRingtoneType = config.openRingtoneType;
		this.smsDownNumbers = config.getSmsDownNumbers();
		this.smsUp = config.smsUp;
		this.smsUpNo = config.smsUpNo;
		this.pushInfoStartTime = config.getPushInfoStartTime();
		this.pushInfoEndTime = config.getPushInfoEndTime();
		this.pushInfoInterval = config.getPushInfoInterval();

		// Customer info and count are kept unless config supplies new ones, and each fee is copied
		// only when non-null, so the fees can change one at a time.
		if (config.getCustomerInfo() != null) {
			this.customerInfo = config.getCustomerInfo();
		}
		if (config.getCustomerCount() != null) {
			this.customerCount = config.getCustomerCount();
		}

		String str = config.getFeeOne();

		if (str != null) {
			this.feeOne = str;
		}
		str = config.getFeeThree();

		if (str != null) {
			this.feeThree = str;
		}

		str = config.getFeeTwo();
		if (str != null) {
			this.feeTwo = str;
		}

		// Drops the old profile when config supplied no valid one, unless baseUrlChanged is set,
		// including a flag left over from an earlier merge.
		if ((!userbusinessValid) && (!this.baseUrlChanged)) {
			this.userBusiness = null;
		}
		// The extra profile is always replaced, even by null, which also changes what
		// getCustomerId and getCaller fall back to.
		this.extra = config.extra;
	}

	public void setUserBusiness(UserRingProfile business) {
		this.userBusiness = business;
	}

	/**
	 * Creates an empty profile on first use so the user info has somewhere to go; setCaller does
	 * the same.
	 */
	public void addUserBusiness(RingStatusUserInfo info) {
		if (userBusiness == null) {
			userBusiness = new UserRingProfile();
		}
		userBusiness.setUserInfo(info);
	}

	public void setLoginStatus(String status) {
		this.loginStatus = status;
	}

	public void setExtra(UserProfile extra) {
		this.extra = extra;
	}

	public void setCustomerInfo(CustomerInfo info) {
		this.customerInfo = info;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	/**
	 * False without a profile; otherwise the profile's DIY ring status check decides.
	 */
	public boolean hasUserBusiness() {
		return this.userBusiness != null && this.userBusiness.isDiyRingStatusValid();
	}

	public String getFeeThree() {
		return this.feeThree;
	}

	public String getFeeTwo() {
		return this.feeTwo;
	}

	@Override
	public void setStatus(String status) {
		this.status = status;
	}

	public void setBaseUrlChanged(boolean baseUrlChanged) {
		this.baseUrlChanged = baseUrlChanged;
	}

	public boolean isUserBusinessValid() {
		return (this.userBusiness != null) && (this.userBusiness.isRingStatusOn());
	}

	/**
	 * The profile's caller wins, and the extra profile's binding content is used only when the
	 * profile has none. toXml saves this result as caller, and parsing it back calls setCaller,
	 * which creates a profile.
	 */
	public String getCaller() {
		String caller = null;
		if (this.userBusiness != null) {
			caller = this.userBusiness.getCaller();
		}
		if (caller == null && this.extra != null) {
			caller = this.extra.getBindingContent();
		}
		return caller;
	}

	public String getUserBusinessName() {
		return this.userBusiness != null ? this.userBusiness.getLevel() : null;
	}

	public RingStatusUserInfo getUserBusinessItem() {
		return this.userBusiness != null ? this.userBusiness.getUserInfo()
				: null;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public UserRingProfile getUserBusiness() {
		return this.userBusiness;
	}

	public void setCheck(String check) {
		this.check = check;
	}

	/**
	 * A permission set directly or merged in takes priority over the one inside the user business
	 * profile.
	 */
	public Permission getPermission() {
		if (this.permission != null) {
			return this.permission;
		}
		return this.userBusiness != null ? this.userBusiness.getPermission()
				: null;
	}

	public void setCaller(String caller) {
		if (this.userBusiness == null) {
			this.userBusiness = new UserRingProfile();
		}
		this.userBusiness.setUserCaller(caller);
	}

	@Override
	public String getStatus() {
		return this.status;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public void setOpenRingtoneType(String type) {
		this.openRingtoneType = type;
	}

	public void setRingConfirm(String ringConfirm) {
		this.ringConfirm = ringConfirm;
	}

	public void setLoginType(String type) {
		this.loginType = type;
	}

	/**
	 * Trims the value and ensures one trailing slash, so " api " becomes "api/" while "api/" is
	 * kept; null leaves the current URL in place. setPublicBaseUrl follows the same rule.
	 */
	public void setBaseUrl(String baseUrl) {
		if (baseUrl != null) {
			this.baseUrl = baseUrl.trim();
			if (!this.baseUrl.endsWith("/")) {
				this.baseUrl = new StringBuilder(String.valueOf(this.baseUrl))
						.append("/").toString();
			}
		}
	}

	public void setPublicBaseUrl(String publicBaseUrl) {
		if (publicBaseUrl != null) {
			this.publicBaseUrl = publicBaseUrl.trim();
			if (!this.publicBaseUrl.endsWith("/")) {
				this.publicBaseUrl = new StringBuilder(
						String.valueOf(this.publicBaseUrl)).append("/")
						.toString();
			}
		}
	}

	public boolean isUserTypeZero() {
		return "0".equalsIgnoreCase(getOpenRingtoneType());
	}

	public String getUserBusinessId() {
		return this.userBusiness != null ? this.userBusiness
				.getOpenRingtoneTypeDesc() : null;
	}

	public void setNeedUpdate(String needUpdate) {
		this.needUpdate = needUpdate;
	}

	public String getUserBusinessExtra() {
		return this.userBusiness != null ? this.userBusiness.getRingStatus()
				: null;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}

	public String getUserBusinessLabel() {
		return this.userBusiness != null ? this.userBusiness
				.getDiyRingStatus() : null;
	}

	public void setUpdateVersion(String updateVersion) {
		this.updateVersion = updateVersion;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	/**
	 * With no profile, setting is treated as enabled.
	 */
	public boolean isUserBusinessEnabled() {
		return this.userBusiness != null ? this.userBusiness.isRingSetable()
				: true;
	}

	/**
	 * Resolves the same way as getCustomerId.
	 */
	public String getCustomerCode() {
		return this.customerInfo != null ? this.customerInfo.getId() : this.extra != null ? this.extra.userId : null;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getPasswd() {
		return this.passwd;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setFriendRecommend(String recommend) {
		this.friendRecommend = recommend;
	}

	public boolean getAutoLogin() {
		return this.autoLogin;
	}

	public void setDownFrom(String downFrom) {
		this.downFrom = downFrom;
	}

	/**
	 * True only for "1", ignoring case; the default "0" and null are false.
	 */
	public boolean isRingConfirmed() {
		return "1".equalsIgnoreCase(this.ringConfirm);
	}

	public String getLoginType() {
		return this.loginType;
	}

	public void setVersionName(String name) {
		this.versionName = name;
	}

	public CustomerInfo getCustomerInfo() {
		return this.customerInfo;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public UserProfile getExtra() {
		return this.extra;
	}

	public void setSmsUp(String smsUp) {
		this.smsUp = smsUp;
	}

	public String getSmsUp() {
		return this.smsUp;
	}

	public String getExtraValue() {
		return this.extra != null ? this.extra.getNickname() : null;
	}

	/**
	 * All four must hold: an uplink number is set, smsUp is exactly "1", the session is logged in
	 * and the operator type is non-null.
	 */
	public boolean isSmsUpAllowed(String operatorType) {
		return (this.smsUpNo != null) && ("1".equals(this.smsUp))
				&& (AccountSession.getInstance().isLoggedIn())
				&& (operatorType != null);
	}

	public String getBaseUrl() {
		return this.baseUrl;
	}

	public void setSmsUpNo(String smsUpNo) {
		this.smsUpNo = smsUpNo;
	}
}
