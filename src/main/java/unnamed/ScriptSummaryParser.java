/*
 * Turns an XML result document into a ScriptSummaryResult holding status fields, paging numbers
 * and one ScriptEntry per script element. It walks events until the closing result tag and hands
 * each script element to ScriptEntry.parse. That call consumes events through the matching closing
 * script tag before this loop resumes.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ScriptSummaryParser extends XmlResultParser {
	
	@Override
	public ApiResult parseResult(XmlPullParser parser) throws IOException,
			XmlPullParserException {

		ScriptSummaryResult result = new ScriptSummaryResult();
		int type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();
			switch (type) {
			case XmlPullParser.START_TAG:
				// The three status names match case-sensitively, while the remaining names ignore
				// case.
				if ("status".equals(name)) {
					result.setStatus(XmlParserUtil.readElementText(parser, name));
				} else if ("returncode".equals(name)) {
					result.setReturnCode(XmlParserUtil.readElementText(parser, name));
				} else if ("returndesc".equals(name)) {
					result.setReturnDesc(XmlParserUtil.readElementText(parser, name));
				} else if ("pgid".equalsIgnoreCase(name)) {
					// pgid becomes the token and total becomes the page index; non-numeric paging
					// text makes Integer.parseInt throw NumberFormatException.
					result.setToken(XmlParserUtil.readElementText(parser, name));
				} else if ("total".equalsIgnoreCase(name)) {
					result.setPageIndex(Integer.parseInt(XmlParserUtil.readElementText(parser, name)));
				} else if ("pgcount".equalsIgnoreCase(name)) {
					result.setPageCount(Integer.parseInt(XmlParserUtil.readElementText(parser, name)));
				} else if ("pgsize".equalsIgnoreCase(name)) {
					result.setPageSize(Integer.parseInt(XmlParserUtil.readElementText(parser, name)));
				} else if ("page".equalsIgnoreCase(name)) {
					result.setCurrentPage(Integer.parseInt(XmlParserUtil.readElementText(parser, name)));
				} else if ("script".equalsIgnoreCase(name)) {
					result.addScript(ScriptEntry.parse(parser));
				}
				break;
			case XmlPullParser.END_TAG:
				// Without a closing result tag, the loop runs to the end of the document and
				// returns what it collected.
				if ("result".equalsIgnoreCase(name)) {
					return result;
				}
				break;
			}
			type = parser.next();
		}

		return result;
	}


}
