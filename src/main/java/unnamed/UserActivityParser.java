/*
 * Parses a user-activity response into a UserActivityResult. Header elements set the status,
 * codes, token and paging numbers, and each dym element is parsed by DymItem.parse and appended in
 * order. Parsing stops at the closing result tag or the end of the document.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UserActivityParser extends XmlResultParser {
	@Override
	protected ApiResult parseResult(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		UserActivityResult result = new UserActivityResult();
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();
			if (event == XmlPullParser.START_TAG) {
				// status and returndesc match case-sensitively and the rest ignore case;
				// non-numeric paging text throws NumberFormatException.
				if ("status".equals(name)) {
					result.setStatus(XmlParserUtil.readElementText(parser, name));
				} else if ("returndesc".equals(name)) {
					result.setReturnDesc(XmlParserUtil.readElementText(parser, name));
				} else if ("returncode".equalsIgnoreCase(name)) {
					result.setReturnCode(XmlParserUtil.readElementText(parser, name));
				} else if ("pgid".equalsIgnoreCase(name)) {
					result.setToken(XmlParserUtil.readElementText(parser, name));
				} else if ("pgcount".equalsIgnoreCase(name)) {
					result
							.setPageCount(Integer.parseInt(XmlParserUtil.readElementText(
									parser, name)));
				} else if ("total".equalsIgnoreCase(name)) {
					result.setPageIndex(Integer.parseInt(XmlParserUtil.readElementText(
							parser, name)));
				} else if ("pgsize".equalsIgnoreCase(name)) {
					result.setPageSize(Integer.parseInt(XmlParserUtil.readElementText(
							parser, name)));
				} else if ("page".equalsIgnoreCase(name)) {
					result.setCurrentPage(Integer.parseInt(XmlParserUtil.readElementText(
							parser, name)));
				} else if ("dym".equalsIgnoreCase(name)) {
					result.addActivity(DymItem.parse(parser, name));
				}
			}
			if (event == XmlPullParser.END_TAG
					&& "result".equalsIgnoreCase(name)) {
				break;
			}
			event = parser.next();
		}
		return result;
	}
}
