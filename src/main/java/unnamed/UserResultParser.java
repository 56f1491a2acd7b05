/*
 * Reads a reply into a UserResult. Status, return code and return description are matched
 * case-insensitively and read as text. "userinfo" hands the parser to UserRingProfile.parse, which
 * reads the user part and then the ring-business part that follows it. The loop ends at the
 * closing "result" tag or at end of document.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UserResultParser extends XmlResultParser {

    @Override
    public ApiResult parseResult(XmlPullParser parser) throws IOException, XmlPullParserException {
        final UserResult result = new UserResult();
        int eventCode = parser.getEventType();

        while (eventCode != XmlPullParser.END_DOCUMENT) {
            // The name is null for text events, and equalsIgnoreCase returns false for null.
            String name = parser.getName();

            if (eventCode == XmlPullParser.START_TAG) {
                if ("status".equalsIgnoreCase(name)) {
                    result.setStatus(XmlParserUtil.readElementText(parser, name));
                } else if ("returncode".equalsIgnoreCase(name)) {
                    result.setReturnCode(XmlParserUtil.readElementText(parser, name));
                } else if ("returndesc".equalsIgnoreCase(name)) {
                    result.setReturnDesc(XmlParserUtil.readElementText(parser, name));
                } else if ("userinfo".equalsIgnoreCase(name)) {
                    result.setUserInfo(UserRingProfile.parse(parser));
                }
            }

            if (eventCode == XmlPullParser.END_TAG) {
                if ("result".equalsIgnoreCase(name)) {
                    break;
                }
            }

            eventCode = parser.next();
        }

        return result;
    }
}
