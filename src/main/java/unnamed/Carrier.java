package unnamed;

/**
 * 运营商
 */
public enum Carrier {
	/**
	 * 中国移动
	 */
	China_Mobile,

	/**
	 * 中国联通
	 */
	China_Unicom,

	/**
	 * 中国电信
	 */
	China_Telecom,

	/**
	 * 无法解析的运营商类型
	 */
	Unknown
}
