/*
 * Reads an XML reply into a CustomerInfoResult, walking parser events from the current position
 * and copying status, return fields and customer info from matching start tags, skipping any other
 * element. Parsing stops at the closing result tag or at the document end.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CustomerInfoParser extends XmlResultParser {
	@Override
	protected ApiResult parseResult(XmlPullParser parser) throws IOException, XmlPullParserException {
		final CustomerInfoResult result = new CustomerInfoResult();
		int eventCode = parser.getEventType();

		while (eventCode != XmlPullParser.END_DOCUMENT) {
			// getName gives null for text and document events; putting the literal first in each
			// comparison keeps that from throwing.
			String name = parser.getName();

			if (eventCode == XmlPullParser.START_TAG) {
				if ("status".equals(name)) {
					result.setStatus(XmlParserUtil.readElementText(parser, name));
				} else if ("returndesc".equals(name)) {
					result.setReturnCode(XmlParserUtil.readElementText(parser, name));
				} else if ("returncode".equalsIgnoreCase(name)) {
					result.setReturnDesc(XmlParserUtil.readElementText(parser, name));
				} else if ("customerinfo".equalsIgnoreCase(name)) {
					result.setCustomerInfo(CustomerInfo.parse(parser, name));
				}
			}

			// Breaking here leaves the parser on the closing result tag.
			if (eventCode == XmlPullParser.END_TAG && "result".equalsIgnoreCase(name)) {
				break;
			}

			eventCode = parser.next();
		}

		return result;
	}
}
