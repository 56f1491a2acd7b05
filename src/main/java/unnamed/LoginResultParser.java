/*
 * Turns a login reply into a LoginResult by walking the pull parser event by event from its
 * current position. Start tags for status and the return fields are read as element text.
 * "userinfo" hands the parser to UserRingProfile.parse and "accountinfo" to
 * UserProfile.parseProfile, and each of these advances the stream itself. The walk ends at the
 * closing "result" tag or at end of document.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LoginResultParser extends XmlResultParser {
    @Override
    protected ApiResult parseResult(XmlPullParser parser) throws IOException, XmlPullParserException {
        final LoginResult result = new LoginResult();
        int eventCode = parser.getEventType();

        while (eventCode != XmlPullParser.END_DOCUMENT) {
            // getName is null for text events, and every comparison below treats null as no match.
            String name = parser.getName();

            if (eventCode == XmlPullParser.START_TAG) {
                if ("status".equals(name)) {
                    result.setStatus(XmlParserUtil.readElementText(parser, "status"));
                } else if ("returncode".equals(name)) {
                    result.setReturnDesc(XmlParserUtil.readElementText(parser, "returncode"));
                } else if ("returndesc".equals(name)) {
                    result.setReturnCode(XmlParserUtil.readElementText(parser, "returndesc"));
                } else if ("userinfo".equalsIgnoreCase(name)) {
                    result.setUserInfo(UserRingProfile.parse(parser));
                } else if ("accountinfo".equalsIgnoreCase(name)) {
                    final UserProfile ui = UserProfile.parseProfile(parser, name);
                    result.setAccountInfo(ui);
                }
            }

            if (eventCode == XmlPullParser.END_TAG) {
                if ("result".equalsIgnoreCase(name)) {
                    // Leaving here means nothing after the result element is read.
                    break;
                }
            }

            eventCode = parser.next();
        }

        return result;
    }
}
