package unnamed;

public class NumberUtils {

	/**
	 * Parses a decimal int; null or text that is not a number gives defaultValue.
	 */
	public static int parseInt(String text, int defaultValue) {
		if (text == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
