package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Percent-encodes the Chinese characters of a URL or of a URL parameter, in UTF-8 or GBK; the
 * rest of the text is left as it is.
 */
public class UrlCodec {
	private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]+");

	public static String encodeUtf8(String text) {
		return encode(text, "utf-8");
	}

	public static String encodeGbk(String text) {
		return encode(text, "gbk");
	}

	private static String encode(String text, String charset) {
		if (text == null) {
			return null;
		}
		Matcher matcher = CHINESE.matcher(text);
		StringBuffer sb = new StringBuffer();
		try {
			while (matcher.find()) {
				matcher.appendReplacement(sb, URLEncoder.encode(matcher.group(), charset));
			}
		} catch (UnsupportedEncodingException e) {
			return text;
		}
		matcher.appendTail(sb);
		return sb.toString();
	}
}
