/*
 * Reads a pull-parser event stream into an AudioUrlResponse, taking status, the two return fields
 * and the audio URL from their start tags and passing over every other tag. Scanning starts at the
 * parser's current event and stops at the end of the document or at the closing result tag.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AudioUrlParser extends XmlResultParser {

	@Override
	public ApiResult parseResult(XmlPullParser parser)
			throws IOException, XmlPullParserException {

		AudioUrlResponse result = new AudioUrlResponse();

		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();

			if (event == XmlPullParser.START_TAG) {
				if ("status".equals(name)) {
					result.setStatus(XmlParserUtil.readElementText(parser, "status"));
				} else if ("returncode".equals(name)) {
					result.setReturnDesc(XmlParserUtil.readElementText(parser, "returncode"));
				} else if ("returndesc".equals(name)) {
					result.setReturnCode(XmlParserUtil.readElementText(parser, "returndesc"));
				} else if ("audiourl".equalsIgnoreCase(name)) {
					// Matched ignoring case, while status and the return tags must be lowercase.
					result.setAudioUrl(XmlParserUtil.readElementText(parser, name));
				}
			} else if (event == XmlPullParser.END_TAG) {
				if ("result".equalsIgnoreCase(name)) break;
			}

			event = parser.next();
		}
		return result;
	}

}
