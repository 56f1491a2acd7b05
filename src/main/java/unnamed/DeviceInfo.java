package unnamed;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;

/**
 * Lazily created process-wide singleton. Nothing is usable until init() has run once with non-null
 * arguments.
 */
public class DeviceInfo {
	private static DeviceInfo instance;
	private ConfigProvider config;
	private Nameable networkInfo;
	private Context context;
	private boolean initialized;
	private String extraInfo;
	private String platform;
	private String imei;
	private String imsi;
	private String productCode;
	private String deviceDescription;

	private DeviceInfo() {
		this.extraInfo = null;
		this.initialized = false;
	}

	public static DeviceInfo getInstance() {
		if (instance == null) {
			instance = new DeviceInfo();
		}
		return instance;
	}

	// Reads a static field of android.os.Build by name; empty string if unavailable
	private static String getBuildProperty(String paramString) {
		String str = "";
		try {
			Field localField = Build.class.getField(paramString);
			Build localBuild = new Build();
			// The object passed to get() is ignored for static fields. Any exception, such as an
			// unknown field name or a null value, leaves the empty string.
			str = localField != null ? localField.get(localBuild).toString()
					: "";
			return str;
		} catch (Exception s) {
		}
		return str;
	}

	private void setProductCode(String paramString) {
		this.productCode = paramString;
	}

	public void init(Context paramContext, ConfigProvider paramConfig,
			Nameable paramNetworkInfo) {
		// Only the first complete call takes effect. A call with any null argument returns before
		// the flag is set, so a later call can still initialize.
		if (this.initialized)
			return;
		if ((paramContext == null) || (paramConfig == null) || (paramNetworkInfo == null))
			return;
		this.context = paramContext;
		this.config = paramConfig;
		this.networkInfo = paramNetworkInfo;
		// The flag is set before the telephony reads, so a later call returns early even if those
		// reads throw.
		this.initialized = true;
		setProductCode("100WMC");
		TelephonyManager localTelephonyManager = (TelephonyManager) paramContext.getSystemService("phone");
		this.imsi = localTelephonyManager.getSubscriberId();
		this.imei = localTelephonyManager.getDeviceId();
		this.platform = "Android";
		// Built as "maker|model|product|ANDROID" followed by the release, with no separator before
		// the release.
		deviceDescription = (getBuildProperty("MANUFACTURER") + "|"
				+ getBuildProperty("MODEL") + "|"
				+ getBuildProperty("PRODUCT") + "|ANDROID" + Build.VERSION.RELEASE);
		// The "oms" prefix is matched in any letter case; every other model keeps "Android".
		if (getBuildProperty("MODEL").toLowerCase().startsWith("oms")) {
			this.platform = "oms";
		}
	}

	public String getAppKey() {
		if (this.config == null) {
			Logger.log("DEVICE_INFO", "------ 出错了 ------");
			return null;
		}

		return this.config.getAppId();
	}

	/**
	 * Unlike getAppKey and getToken, this and the other config getters need a successful init(),
	 * because config is used without a null check.
	 */
	public String getChannel() {
		return this.config.getAppSecret();
	}

	public String getNetworkType() {
		// Returns "2G" until init() has supplied the network info.
		return this.networkInfo == null ? "2G" : this.networkInfo.getName();
	}

	public String getAppVersion() {
		return this.config.getDeviceId();
	}

	public String getSubscriberId2() {
		// On the XT800 the subscriber id is read again on every call
		if (Build.MODEL.equalsIgnoreCase("XT800")) {
			this.imsi = ((TelephonyManager) this.context
					.getSystemService("phone")).getSubscriberId();
		}

		return this.imsi;
	}

	public String getUserId() {
		return this.config.getCaller();
	}

	public String getImei() {
		return this.imei;
	}

	public String getPlatform() {
		return this.platform;
	}

	public String getDeviceDescription() {
		return this.deviceDescription;
	}

	public String getToken() {
		return this.config == null ? null : this.config.getUid();
	}

	public String getAppSecret() {
		return this.config.getSessionId();
	}

	public String getRegion() {
		return this.config.getProtocolVersion();
	}
}
