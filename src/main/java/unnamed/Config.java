/*
 * Holds process-wide settings as static fields that any code may read or change.
 */
package unnamed;

public class Config {
	
	public static  int retryLimit = 100;

	public static  int port = 8041;

	public static String authToken;

	public static void setAuthToken(String authToken) {
		Config.authToken = authToken;
	}
}
