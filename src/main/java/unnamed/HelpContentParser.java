/*
 * Reads a help-query reply into a HelpContentResult by walking pull-parser events from the current
 * position. Start tags named status, returncode, returndesc and helpcontent pass their text to the
 * result, matched with exact case, and other tags are skipped. The walk ends at a result end tag,
 * matched ignoring case, or at end of document.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HelpContentParser extends XmlResultParser {

    @Override
    public ApiResult parseResult(XmlPullParser parser) throws IOException, XmlPullParserException {
        HelpContentResult result = new HelpContentResult();

        int eventType = parser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            // The name is read before the switch for every event, but only the START_TAG and
            // END_TAG cases use it. Other event types fall through to parser.next().
            String tagName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("status".equals(tagName)) {
                        result.setStatus(XmlParserUtil.readElementText(parser, "status"));
                    } else if ("returncode".equals(tagName)) {
                        result.setReturnDesc(XmlParserUtil.readElementText(parser, "returncode"));
                    } else if ("returndesc".equals(tagName)) {
                        result.setReturnCode(XmlParserUtil.readElementText(parser, "returndesc"));
                    } else if ("helpcontent".equals(tagName)) {
                        result.setHelpContent(XmlParserUtil.readElementText(parser, "helpcontent"));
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
