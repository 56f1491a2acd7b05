/*
 * Reads one system message element into public fields by walking child elements until the end tag
 * named by startTag or the end of the document. Recognised child tags are matched ignoring case.
 * bindinfo is delegated to BindInfo.parse, and getBindValue exposes the nested object's picUrl.
 */
package unnamed;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SysMessage implements Serializable {
	public String id;
	public String content;
	public String time;
	public String title;
	public BindInfo bindInfo;
	public String type;

	public static final SysMessage parse(XmlPullParser parser, String startTag)
			throws IOException, XmlPullParserException {
		SysMessage sysMessage = new SysMessage();
		int i = parser.getEventType();

		// Unknown tags and unnamed events are passed over; reaching the end of the document
		// returns whatever fields have been filled so far.
		while (i != XmlPullParser.END_DOCUMENT) {
			String tag = parser.getName();
			if (tag != null) {
				if (i == XmlPullParser.START_TAG) {
					if ("id".equalsIgnoreCase(tag)) {
						sysMessage.id = XmlParserUtil
								.readElementText(parser, tag);
					} else if ("content".equalsIgnoreCase(tag)) {
						sysMessage.content = XmlParserUtil.readElementText(
								parser, tag);
					} else if ("time".equalsIgnoreCase(tag)) {
						sysMessage.time = XmlParserUtil
								.readElementText(parser, tag);
					} else if ("title".equalsIgnoreCase(tag)) {
						sysMessage.title = XmlParserUtil.readElementText(
								parser, tag);
					} else if ("bindinfo".equalsIgnoreCase(tag)) {
						sysMessage.bindInfo = BindInfo.parse(parser, tag);
					} else if ("type".equalsIgnoreCase(tag)) {
						sysMessage.type = XmlParserUtil
								.readElementText(parser, tag);
					}
				} else if (i == XmlPullParser.END_TAG
						&& startTag.equalsIgnoreCase(tag))
					return sysMessage;
			}
			i = parser.next();
		}

		return sysMessage;
	}

	/**
	 * Null when no bindinfo element was parsed.
	 */
	public String getBindValue() {
		return (null != this.bindInfo) ? this.bindInfo.picUrl : null;
	}
}
