/*
 * Pulls a reply's status fields and one ring record out of an XML pull stream into a
 * RingDetailResult. A single loop walks events from the parser's current position, matches start
 * tags by name and reads their text through XmlParserUtil. It stops at the end tag "result" or at
 * the end of the document.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads ring {id ringname categoryname createdtime audiourl}.
 */
public class RingDetailParser extends XmlResultParser {
	@Override
	protected ApiResult parseResult(XmlPullParser parser) throws IOException, XmlPullParserException {
		final RingDetailResult result = new RingDetailResult();
		// Stays null until a "ring" start tag arrives, so id, ringname and the other child tags
		// seen before it are skipped.
		RingDetail ring = null;
		int eventCode = parser.getEventType();

		while (eventCode != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();

			if (eventCode == XmlPullParser.START_TAG) {
				if ("status".equals(name)) {
					result.setStatus(XmlParserUtil.readElementText(parser, name));
				} else if ("returndesc".equals(name)) {
					result.setReturnCode(XmlParserUtil.readElementText(parser, name));
				} else if ("returncode".equalsIgnoreCase(name)) {
					result.setReturnDesc(XmlParserUtil.readElementText(parser, name));
				} else if ("ring".equalsIgnoreCase(name)) {
					// A second "ring" element replaces the first in the result, so the last one
					// read wins.
					ring = new RingDetail();
					result.setRing(ring);
				} else if (ring != null) {
					if ("id".equalsIgnoreCase(name)) {
						ring.id = XmlParserUtil.readElementText(parser, name);
					} else if ("ringname".equalsIgnoreCase(name)) {
						ring.ringName = XmlParserUtil.readElementText(parser, name);
					} else if ("categoryname".equalsIgnoreCase(name)) {
						ring.categoryName = XmlParserUtil.readElementText(parser, name);
					} else if ("createdtime".equalsIgnoreCase(name)) {
						ring.createdTime = XmlParserUtil.readElementText(parser, name);
					} else if ("audiourl".equalsIgnoreCase(name)) {
						ring.extraInfo = XmlParserUtil.readElementText(parser, name);
					}
				}
			}

			// Tested before next(), so a break leaves the parser on the "result" end tag.
			if (eventCode == XmlPullParser.END_TAG && "result".equalsIgnoreCase(name)) {
				break;
			}

			eventCode = parser.next();
		}

		return result;
	}
}
