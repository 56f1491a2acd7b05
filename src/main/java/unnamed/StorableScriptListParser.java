package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a paged list of detailed scripts from the current event up to the closing result tag, or
 * to end of document.
 */
public class StorableScriptListParser extends XmlResultParser {
	
	@Override
	public ApiResult parseResult(XmlPullParser parser) throws IOException,
			XmlPullParserException {

		StorableScriptListResult result = new StorableScriptListResult();
		int type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();
			switch (type) {
			case XmlPullParser.START_TAG:
				// Only these three names are case-sensitive. Numeric fields throw
				// NumberFormatException on bad text, and total is stored through setPageIndex.
				if ("status".equals(name)) {
					result.setStatus(XmlParserUtil.readElementText(parser, name));
				} else if ("returncode".equals(name)) {
					result.setReturnCode(XmlParserUtil.readElementText(parser, name));
				} else if ("returndesc".equals(name)) {
					result.setReturnDesc(XmlParserUtil.readElementText(parser, name));
				} else if ("pgid".equalsIgnoreCase(name)) {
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
					// Passing the matched tag name makes ScriptDetail.parse stop at this element's
					// closing tag.
					result.addScript(ScriptDetail.parse(parser, name));
				}
				break;
			case XmlPullParser.END_TAG:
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
