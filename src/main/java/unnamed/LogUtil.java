package unnamed;

/**
 * Short form of Logger.log used by the recording, upload and download code.
 */
public class LogUtil {

	public static void log(String tag, String msg) {
		Logger.log(tag, msg);
	}
}
