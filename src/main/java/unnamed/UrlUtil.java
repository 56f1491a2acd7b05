package unnamed;

/**
 * URL checks.
 */
public class UrlUtil {

	/**
	 * True for an http or https address, in any case.
	 */
	public static boolean isHttpUrl(String url) {
		if (url == null) {
			return false;
		}
		String lower = url.trim().toLowerCase();
		return lower.startsWith("http://") || lower.startsWith("https://");
	}
}
