/*
 * Parses a system-message response into a SysMsgResult and keeps the raw response text alongside
 * the parsed fields. parse caches the body as a string before delegating to the base parse, and
 * parseResult copies that cached text into the result. The two methods therefore share
 * m_cacheContent, and the cache must be set first. Paging values and newcount go to the result,
 * and each message or msg element becomes a SysMessage appended in document order.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SysMsgParser extends XmlResultParser {
	private String m_cacheContent;

	@Override
	public ApiResult parse(ByteArrayOutputStream os) throws IOException,
			XmlPullParserException {
		// ByteArrayOutputStream.toString decodes the bytes with the platform default charset.
		m_cacheContent = os.toString();
		return super.parse(os);
	}

	@Override
	protected ApiResult parseResult(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		// rawResponse gets whatever this instance's parse cached most recently, or null if parse
		// never ran.
		SysMsgResult result = new SysMsgResult();
		result.rawResponse = m_cacheContent;
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();
			if (event == XmlPullParser.START_TAG) {
				// status and returndesc are matched case-sensitively and the rest ignore case;
				// Integer.valueOf on non-numeric text throws NumberFormatException out of this
				// method.
				if ("status".equals(name)) {
					result.setStatus(XmlParserUtil.readElementText(parser, "status"));
				} else if ("returndesc".equals(name)) {
					result.setReturnDesc(XmlParserUtil.readElementText(parser, "returndesc"));
				} else if ("returncode".equalsIgnoreCase(name)) {
					result.setReturnCode(XmlParserUtil.readElementText(parser, "returncode"));
				} else if ("pgid".equalsIgnoreCase(name)) {
					result.setToken(XmlParserUtil.readElementText(parser, "pgid"));
				} else if ("pgcount".equalsIgnoreCase(name)) {
					result.setPageCount(Integer.valueOf(XmlParserUtil.readElementText(
							parser, "pgcount")).intValue());
				} else if ("page".equalsIgnoreCase(name)) {
					result.setCurrentPage(Integer.valueOf(XmlParserUtil.readElementText(
							parser, "page")).intValue());
				} else if ("total".equalsIgnoreCase(name)) {
					result.setPageIndex(Integer.valueOf(XmlParserUtil.readElementText(
							parser, "total")).intValue());
				} else if ("newcount".equalsIgnoreCase(name)) {
					result.setNewCount(XmlParserUtil.readElementText(parser, name));
				} else if ("message".equalsIgnoreCase(name)
						|| "msg".equalsIgnoreCase(name)) {
					result.addMessage(SysMessage.parse(parser, name));
				}
			}
			// Stops at the closing result tag even if more of the document follows.
			if (event == XmlPullParser.END_TAG
					&& "result".equalsIgnoreCase(name))
				break;
			event = parser.next();
		}

		return result;
	}
}
