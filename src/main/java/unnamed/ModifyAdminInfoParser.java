/*
 * Builds a ModifyAdminInfoResult by stepping through pull-parser events. Status and return fields
 * are read as element text. A "customerinfo" start tag is handed, with its tag name, to
 * CustomerInfo.parse, which consumes that element. The loop ends at the closing "result" tag or at
 * end of document, so content after the result element is never read.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ModifyAdminInfoParser extends XmlResultParser {
    @Override
    protected ApiResult parseResult(XmlPullParser parser) throws IOException, XmlPullParserException {
        final ModifyAdminInfoResult result = new ModifyAdminInfoResult();
        int eventCode = parser.getEventType();

        while (eventCode != XmlPullParser.END_DOCUMENT) {
            // The name is null for non-tag events, and the string comparisons then simply fail.
            String name = parser.getName();

            if (eventCode == XmlPullParser.START_TAG) {
                if ("status".equals(name)) {
                    result.setStatus(XmlParserUtil.readElementText(parser, name));
                } else if ("returndesc".equals(name)) {
                    result.setReturnCode(XmlParserUtil.readElementText(parser, name));
                } else if ("returncode".equalsIgnoreCase(name)) {
                    result.setReturnDesc(XmlParserUtil.readElementText(parser, name));
                } else if ("customerinfo".equalsIgnoreCase(name)) {
                    final CustomerInfo ui = CustomerInfo.parse(parser, name);
                    result.setCustomerInfo(ui);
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
