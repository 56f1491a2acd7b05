/*
 * Turns a staff query response into a StaffListResult. Status and return elements are copied onto
 * the result, and each staff element is handed to StaffInfo.parse, with the entries added in
 * document order. The loop returns at the closing result tag or at the end of the document.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StaffListParser extends XmlResultParser {

    @Override
    protected ApiResult parseResult(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        StaffListResult result = new StaffListResult();
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            switch (event) {
                case XmlPullParser.START_TAG:
                    // status and returndesc are matched case-sensitively; the other tag names
                    // ignore case.
                    if ("status".equals(name)) {
                        String status = XmlParserUtil.readElementText(parser, name);
                        result.setStatus(status);
                    }

                    else if ("returndesc".equals(name)) {
                        String returnCode = XmlParserUtil.readElementText(parser, name);
                        result.setReturnCode(returnCode);
                    }

                    else if ("returncode".equalsIgnoreCase(name)) {
                        String returnDesc = XmlParserUtil.readElementText(parser, name);
                        result.setReturnDesc(returnDesc);
                    }

                    else if ("staff".equalsIgnoreCase(name)) {
                        result.addStaff(StaffInfo.parse(parser, name));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("result".equalsIgnoreCase(name))
                        return result;
                    break;
                default:
                    break;
            }
            event = parser.next();
        }

        return result;
    }
}
