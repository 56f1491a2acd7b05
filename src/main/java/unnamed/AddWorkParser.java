/*
 * Reads the XML reply of the add-work call into an AddWorkResult by walking pull-parser events
 * from the parser's current position. Start tags named status, returncode, returndesc, id or url
 * pass their text to the result, and any other tag is passed over. The walk ends at a result end
 * tag or at end of document, so nothing after that close tag is read.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AddWorkParser extends XmlResultParser {

    @Override
    protected ApiResult parseResult(XmlPullParser parser) throws IOException, XmlPullParserException {
        AddWorkResult result = new AddWorkResult();

        int eventType = parser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            String tagName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // status and returndesc are matched with exact case, while returncode, id and
                    // url ignore case, so a tag spelled Status is skipped.
                    if ("status".equals(tagName)) {
                        result.setStatus(XmlParserUtil.readElementText(parser, tagName));
                    } else if ("returndesc".equals(tagName)) {
                        result.setReturnCode(XmlParserUtil.readElementText(parser, tagName));
                    } else if ("returncode".equalsIgnoreCase(tagName)) {
                        result.setReturnDesc(XmlParserUtil.readElementText(parser, tagName));
                    } else if ("id".equalsIgnoreCase(tagName)) {
                        result.setId(XmlParserUtil.readElementText(parser, tagName));
                    } else if ("url".equalsIgnoreCase(tagName)) {
                        result.setUrl(XmlParserUtil.readElementText(parser, tagName));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Returning here lets the walk stop at the result close tag without reading to
                    // end of document.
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
