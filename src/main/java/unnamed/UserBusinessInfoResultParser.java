/*
 * Reads a business-info XML reply into a UserBusinessInfoResult: the status fields plus the nested
 * business and account elements, whose contents are handed to their own parsers.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UserBusinessInfoResultParser extends XmlResultParser {
    @Override
    public ApiResult parseResult(XmlPullParser parser) throws IOException, XmlPullParserException {
        UserBusinessInfoResult result = new UserBusinessInfoResult();
        // Walks from the current event to END_DOCUMENT.
        for (int state = parser.getEventType(); state != XmlPullParser.END_DOCUMENT; state = parser.next()) {
            // getName is null for text events, but each comparison is called on the literal, so a
            // null tag matches nothing.
            String tag = parser.getName();
            if (state == XmlPullParser.START_TAG) {
                if ("status".equalsIgnoreCase(tag)) {
                    result.setStatus(XmlParserUtil.readElementText(parser, tag));
                } else if ("returncode".equalsIgnoreCase(tag)) {
                    result.setReturnDesc(XmlParserUtil.readElementText(parser, tag));
                } else if ("returndesc".equalsIgnoreCase(tag)) {
                    result.setReturnCode(XmlParserUtil.readElementText(parser, tag));
                } else if ("userbussnessinfo".equalsIgnoreCase(tag)) {
                    result.setUserBusinessInfo(UserRingProfile.parse(parser));
                } else if ("accountinfo".equalsIgnoreCase(tag)) {
                    // parseProfile returns at the matching accountinfo end tag, so the loop's
                    // next() resumes after that element.
                    result.setAccountInfo(UserProfile.parseProfile(parser, tag));
                }
            }
            // Stops at the closing result tag, so anything after it is left unread. Tag names
            // match regardless of case.
            if (state == XmlPullParser.END_TAG && "result".equalsIgnoreCase(tag)) {
                break;
            }
        }
        // If END_DOCUMENT comes before a result end tag, whatever was filled is still returned.
        return result;
    }
}
