package unnamed;

/**
 * Length of a text as the input limits count it: in Chinese characters (two ASCII characters make
 * one) or in half-width units (a full-width character takes two).
 */
public class StringWidthUtil {

	public static int getChineseCount(String text) {
		if (text == null) {
			return 0;
		}
		int ascii = 0;
		int other = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) < 128) {
				ascii++;
			} else {
				other++;
			}
		}
		return other + (ascii + 1) / 2;
	}

	public static int getFullWidthCount(String text) {
		if (text == null) {
			return 0;
		}
		int count = 0;
		for (int i = 0; i < text.length(); i++) {
			count += text.charAt(i) < 128 ? 1 : 2;
		}
		return count;
	}
}
