/*
 * Builds a PushInfoResponse from a flat event walk. Status, return and count values go onto the
 * response. A pushinfo start tag opens a new PushInfo, and the field tags that follow write into
 * it. The closing pushinfo tag hands that item to addPushInfo, which may drop it. Parsing returns
 * at the closing result tag or runs to END_DOCUMENT. All tag names are matched ignoring case.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PushInfoParser extends XmlResultParser {
	@Override
	protected ApiResult parseResult(XmlPullParser parser) throws IOException,XmlPullParserException {		
		PushInfoResponse response = new PushInfoResponse();
		// Holds the item currently being filled. It is not cleared after being added, so it always
		// refers to the last pushinfo opened.
		PushInfo item = null;
		
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			String name = parser.getName();
			if (name == null) {
				continue;
			}
			if (event == XmlPullParser.START_TAG) {
				if ("status".equalsIgnoreCase(name)) {
					String value = XmlParserUtil.readElementText(parser, "status");
					response.setStatus(value);
				} else if ("returncode".equalsIgnoreCase(name)) {
					String value = XmlParserUtil.readElementText(parser, "returncode");
					response.setReturnDesc(value);
				} else if ("returndesc".equalsIgnoreCase(name)) {
					String value = XmlParserUtil.readElementText(parser, "returndesc");
					response.setReturnCode(value);
				} else if ("count".equalsIgnoreCase(name)) {
					String value = XmlParserUtil.readElementText(parser, "count");
					response.setCount(value);
				} else if ("pushinfo".equalsIgnoreCase(name)) {
					// Each pushinfo start tag replaces the current item. Field tags therefore
					// depend on a pushinfo start tag having been seen first.
					item = new PushInfo();
				} else if ("id".equalsIgnoreCase(name)) {
					// Field tags are matched wherever they occur, not only inside pushinfo.
					String id = XmlParserUtil.readElementText(parser, "id");
					item.setId(id);
				} else if ("typeid".equalsIgnoreCase(name)) {
					String value = XmlParserUtil.readElementText(parser, "typeid");
					item.setTypeId(value);
				} else if ("title".equalsIgnoreCase(name)) {
					String value = XmlParserUtil.readElementText(parser, "title");
					item.setTitle(value);
				} else if ("releasetime".equalsIgnoreCase(name)) {
					String value = XmlParserUtil.readElementText(parser, "releasetime");
					item.setReleaseTime(value);
				} else if ("content".equalsIgnoreCase(name)) {
					String value = XmlParserUtil.readElementText(parser, "content");
					item.setContent(value);
				} else if ("actionid".equalsIgnoreCase(name)) {
					String actionId = XmlParserUtil.readElementText(parser,	"actionid");
					item.setActionId(actionId);				
				} else if ("downloadurl".equalsIgnoreCase(name)) {
					String value = XmlParserUtil.readElementText(parser,	"downloadurl");
					item.setDownloadUrl(value);
				} else if ("displaytype".equalsIgnoreCase(name)) {
					String displayType = XmlParserUtil.readElementText(parser, name);
					item.setDisplayType(displayType);
				}
			} else if (event == XmlPullParser.END_TAG) {
				if ("pushinfo".equalsIgnoreCase(name)) {
					// addPushInfo skips null items and filters some entries, so not every parsed
					// item reaches the list.
					response.addPushInfo(item);
				} else if ("result".equalsIgnoreCase(name)) {
					return response;
				}
			}
		}
		return response;
	}
}
