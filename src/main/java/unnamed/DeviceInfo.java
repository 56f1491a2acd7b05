/*
 * Process-wide holder of device and configuration values. getInstance creates the single object on
 * first use. init fills it once from a Context, a ConfigProvider and a Nameable, reading
 * subscriber and device ids from the telephony service and building a description from Build
 * fields. The getters then return those values or pass straight through to the config.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;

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
	private static String getBuildProperty(String name) {
		String value = "";
		try {
			Field field = Build.class.getField(name);
			Build build = new Build();
			value = field != null ? field.get(build).toString()
					: "";
			return value;
		} catch (Exception s) {
		}
		return value;
	}

	private void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void init(Context context, ConfigProvider config,
			Nameable networkInfo) {
		// Once initialized, later calls are ignored; a call with any null argument returns before
		// the flag is set, so init can be retried.
		if (this.initialized)
			return;
		if ((context == null) || (config == null) || (networkInfo == null))
			return;
		this.context = context;
		this.config = config;
		this.networkInfo = networkInfo;
		this.initialized = true;
		setProductCode("100WMC");
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
		this.imsi = telephonyManager.getSubscriberId();
		this.imei = telephonyManager.getDeviceId();
		this.platform = "Android";
		// The form is MANUFACTURER|MODEL|PRODUCT|ANDROID followed by the release string, with each
		// unreadable field left as an empty segment.
		deviceDescription = (getBuildProperty("MANUFACTURER") + "|"
				+ getBuildProperty("MODEL") + "|"
				+ getBuildProperty("PRODUCT") + "|ANDROID" + Build.VERSION.RELEASE);
		// A model starting with oms, in any letter case, switches platform from Android to oms.
		if (getBuildProperty("MODEL").toLowerCase().startsWith("oms")) {
			this.platform = "oms";
		}
	}

	public String getAppKey() {
		// Before init config is null, so this logs and returns null. getToken also returns null,
		// but getChannel, getAppVersion, getUserId, getAppSecret and getRegion dereference config
		// and need init first.
		if (this.config == null) {
			Logger.log("DEVICE_INFO", "------ 出错了 ------");
			return null;
		}

		return this.config.getAppId();
	}

	public String getChannel() {
		return this.config.getAppSecret();
	}

	public String getNetworkType() {
		// Before init this reports 2G.
		return this.networkInfo == null ? "2G" : this.networkInfo.getName();
	}

	public String getAppVersion() {
		return this.config.getDeviceId();
	}

	public String getImsi() {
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
