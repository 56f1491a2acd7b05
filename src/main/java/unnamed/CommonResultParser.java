/*
 * Turns a pull-parser event stream into a ShareUrlResponse, reading status, the two return fields
 * and the share URL from their start tags and ignoring every other tag. It begins at whatever
 * event the parser is on and ends at the end of the document or at the closing result tag.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CommonResultParser extends XmlResultParser {

	@Override
	protected ApiResult parseResult(XmlPullParser parser) throws IOException, XmlPullParserException {
		ShareUrlResponse result = new ShareUrlResponse();

		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();

			if (event == XmlPullParser.START_TAG) {
				if ("status".equals(name)) {
					result.setStatus(XmlParserUtil.readElementText(parser, name));
				} else if ("returndesc".equals(name)) {
					result.setReturnCode(XmlParserUtil.readElementText(parser, name));
				} else if ("returncode".equalsIgnoreCase(name)) {
					result.setReturnDesc(XmlParserUtil.readElementText(parser, name));
				} else if ("shareurl".equalsIgnoreCase(name)) {
					// Written straight to the field, because ShareUrlResponse exposes only a
					// public field.
					result.shareUrl = XmlParserUtil.readElementText(parser, name);
				}
			} else if (event == XmlPullParser.END_TAG) {
				if ("result".equalsIgnoreCase(name)) break;
			}

			event = parser.next();
		}

		return result;
    }
}
