/*
 * Reads a system-time reply into a SystemTimeResult by walking pull-parser events from the current
 * position. Start tags named status, returncode, returndesc and time pass their text to the
 * result, matched with exact case, and other tags are skipped. The walk ends at a result end tag,
 * matched ignoring case, or at end of document.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SystemTimeParser extends XmlResultParser {
    @Override
    public ApiResult parseResult(XmlPullParser parser) throws IOException, XmlPullParserException {
        SystemTimeResult result = new SystemTimeResult();

        int eventType = parser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            String tagName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("status".equals(tagName)) {
                        result.setStatus(XmlParserUtil.readElementText(parser, "status"));
                    } else if ("returncode".equals(tagName)) {
                        result.setReturnDesc(XmlParserUtil.readElementText(parser, "returncode"));
                    } else if ("returndesc".equals(tagName)) {
                        result.setReturnCode(XmlParserUtil.readElementText(parser, "returndesc"));
                    } else if ("time".equals(tagName)) {
                        // The time is kept as the raw element text. Nothing here parses or checks
                        // its format.
                        result.setTime(XmlParserUtil.readElementText(parser, tagName));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("result".equalsIgnoreCase(tagName)) {
                        return result;
                    }
                    break;
            }
            eventType = parser.next();
        }
        return result;

    }
}
