/*
 * Lazily created singleton around the system TelephonyManager that reads the SIM operator and maps
 * it to a Carrier. getCarrier calls getOperatorCode, which takes the two characters after the
 * three-digit country code.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 手机卡管理，用于获取运营商信息
 *
 */
public class SimManager {

	private TelephonyManager telephonyManager;

	private static SimManager instance = null;

	private String operatorCache = null;
	private String subscriberId = null;

	private SimManager(Context context) {
		this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Only the first call's context is used to get the TelephonyManager, and creation is not
	 * synchronized.
	 */
	public static SimManager getInstance(Context context) {
		if (instance == null) {
			instance = new SimManager(context);
		}
		return instance;
	}

	/**
	 * 获取国家号、运营商号
	 *
	 * @return 返回国家号、运营商号
	 */
	public String getSimOperator() {
		return this.telephonyManager.getSimOperator();
	}

	/**
	 * 获取运营商号
	 *
	 * @return 运营商号，00、02为中国移动，01为中国联通，03、05为电信
	 */
	public String getOperatorCode() {
		String simOperator = getSimOperator();
		// For example, "46001" gives "01", which getCarrier maps to China_Unicom. Strings shorter
		// than five characters, such as "", give null and therefore Unknown.
		if (simOperator != null && simOperator.length() >= 5) {
			return simOperator.substring(3, 5);
		} else {
			return null;
		}
	}

	/**
	 * 获取运营商
	 *
	 * @return 运营商
	 */
	public Carrier getCarrier() {
		String operatorCode = getOperatorCode();

		if (operatorCode != null) {
			if (operatorCode.equals("00") || operatorCode.equals("02")) {
				return Carrier.China_Mobile;
			} else if (operatorCode.equals("01")) {
				return Carrier.China_Unicom;
			} else if (operatorCode.equals("03") || operatorCode.equals("05")) {
				return Carrier.China_Telecom;
			} else {
				return Carrier.Unknown;
			}
		} else {
			return Carrier.Unknown;
		}
	}

	/**
	 * 获取网络类型
	 *
	 * @return 网络类型，无TelephonyManager时返回-1
	 */
	public int getNetworkType() {
		return this.telephonyManager == null ? -1 : this.telephonyManager.getNetworkType();
	}

	/**
	 * 获取IMSI码
	 *
	 * @return IMSI码
	 */
	public String getSubscriberId() {
		// Read fresh from the TelephonyManager on each call; the field keeps only the latest
		// value.
		this.subscriberId = telephonyManager.getSubscriberId();
		return subscriberId;
	}
}
