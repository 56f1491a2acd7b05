/*
 * Parses a user-info reply into a UserInfoResult by stepping through pull-parser events. Status
 * and return fields are read as text, and "accountinfo" goes to UserProfile.parseProfile. Unlike
 * LoginResultParser, it hands "userinfo" straight to RingStatusUserInfo.parse rather than to
 * UserRingProfile. It stops at the closing "result" tag or at end of document.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UserInfoResultParser extends XmlResultParser {
    @Override
    protected ApiResult parseResult(XmlPullParser parser) throws IOException, XmlPullParserException {
        final UserInfoResult result = new UserInfoResult();
        int eventCode = parser.getEventType();

        while (eventCode != XmlPullParser.END_DOCUMENT) {
            // The name is null for text events, so none of the comparisons below match them.
            String name = parser.getName();

            if (eventCode == XmlPullParser.START_TAG) {
                if ("status".equals(name)) {
                    result.setStatus(XmlParserUtil.readElementText(parser, "status"));
                } else if ("returncode".equals(name)) {
                    result.setReturnDesc(XmlParserUtil.readElementText(parser, "returncode"));
                } else if ("returndesc".equals(name)) {
                    result.setReturnCode(XmlParserUtil.readElementText(parser, "returndesc"));
                } else if ("userinfo".equalsIgnoreCase(name)) {
                    result.setUserInfo(RingStatusUserInfo.parse(parser));
                } else if ("accountinfo".equalsIgnoreCase(name)) {
                    final UserProfile ui = UserProfile.parseProfile(parser, name);
                    result.setAccountInfo(ui);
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
