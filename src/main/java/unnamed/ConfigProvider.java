package unnamed;

/**
 * Session and app values that DeviceInfo puts into the base block of each request; AccountSession
 * provides them.
 */
public interface ConfigProvider {
	String getAppId();

	String getProtocolVersion();

	/**
	 * The key of the current access point (the apn field).
	 */
	String getAppSecret();

	/**
	 * The app version name.
	 */
	String getDeviceId();

	String getCaller();

	String getSessionId();

	String getUid();
}
