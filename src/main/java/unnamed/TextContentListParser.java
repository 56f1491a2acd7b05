/*
 * Parses a text-content list response into a TextContentListResult. Header elements set the
 * status, codes, cache id and the total, start and count numbers. Each textcontent element adds a
 * new TextContent to the result at once, and the id and content elements that follow fill that
 * most recent entry. The loop ends at the closing result tag or the end of the document.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TextContentListParser extends XmlResultParser {

	@Override
	public ApiResult parseResult(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		TextContentListResult textContentListResult = new TextContentListResult();
		// Null until the first textcontent tag; id and content elements write into whichever entry
		// this points at.
		TextContent textContent = null;
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			String tag = parser.getName();
			if (event == XmlPullParser.START_TAG) {
				// status, returncode and returndesc match case-sensitively; non-numeric total,
				// start or count text throws NumberFormatException.
				if ("status".equals(tag)) {
					textContentListResult.setStatus(XmlParserUtil.readElementText(
							parser, "status"));
				} else if ("returncode".equals(tag)) {
					textContentListResult.setReturnCode(XmlParserUtil.readElementText(
							parser, "returncode"));
				} else if ("returndesc".equals(tag)) {
					textContentListResult.setReturnDesc(XmlParserUtil.readElementText(
							parser, "returndesc"));
				} else if ("cacheid".equalsIgnoreCase(tag)) {
					textContentListResult.setLabel(XmlParserUtil.readElementText(
							parser, "cacheid"));
				} else if ("total".equalsIgnoreCase(tag)) {
					textContentListResult.setTotal(Integer
							.parseInt(XmlParserUtil.readElementText(parser,
									"total")));
				} else if ("start".equalsIgnoreCase(tag)) {
					textContentListResult.setOffset(Integer
							.parseInt(XmlParserUtil.readElementText(parser,
									"start")));
				} else if ("count".equalsIgnoreCase(tag)) {
					textContentListResult.setLimit(Integer
							.parseInt(XmlParserUtil.readElementText(parser,
									"count")));
				} else if ("textcontent".equalsIgnoreCase(tag)) {
					textContent = new TextContent();
					textContentListResult.addContent(textContent);
				} else if ("id".equalsIgnoreCase(tag)) {
					textContent.id = XmlParserUtil.readElementText(parser, "id");
				} else if ("content".equalsIgnoreCase(tag)) {
					textContent.content = XmlParserUtil.readElementText(parser,
							"content");
				}
			} else if (event == XmlPullParser.END_TAG
					&& "result".equalsIgnoreCase(tag)) {
				break;
			}
			event = parser.next();
		}
		return textContentListResult;
	}

}
