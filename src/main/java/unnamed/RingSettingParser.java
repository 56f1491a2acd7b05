/*
 * Reads a ring-setting reply into a RingSettingResult: the status fields go on the result, and the
 * ok, fail and setting counts and the ring info go on its SetRingStatus. Events are walked from
 * the current position until the end tag "result" or the end of the document.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads okcount, failcount, settingcount and ringinfo {id name audiourl}.
 */
public class RingSettingParser extends XmlResultParser {
	@Override
	protected ApiResult parseResult(XmlPullParser parser) throws IOException, XmlPullParserException {
		final RingSettingResult result = new RingSettingResult();
		// Fetched once: the result creates it at construction, so the setters below fill the same
		// instance the caller reads later.
		final SetRingStatus status = result.getRingStatus();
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
				} else if ("okcount".equalsIgnoreCase(name)) {
					status.setOkCount(XmlParserUtil.readElementText(parser, name));
				} else if ("failcount".equalsIgnoreCase(name)) {
					status.setFailCount(XmlParserUtil.readElementText(parser, name));
				} else if ("settingcount".equalsIgnoreCase(name)) {
					status.setSettingCount(XmlParserUtil.readElementText(parser, name));
				} else if ("ringinfo".equalsIgnoreCase(name)) {
					status.setRingInfo(SoundBrief.parse(parser, name));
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
