/*
 * Reads a ring-list reply into a RingListResult by walking pull-parser events from the current
 * position. The top-level status, returncode, returndesc and text elements fill the result. Each
 * item start tag creates a RingItem, adds it to the result at once, and makes it the target for
 * the id, title, content and iconid tags that follow. The walk ends at a result end tag or at end
 * of document.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RingListParser extends XmlResultParser {
    @Override
    public ApiResult parseResult(XmlPullParser parser) throws IOException, XmlPullParserException {
        RingListResult result = new RingListResult();

        int eventType = parser.getEventType();

        // Stays null until the first item tag. An id, title, content or iconid tag before any item
        // would dereference null, so the reply must open an item first.
        RingItem ringItem = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String tagName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("status".equals(tagName)) {
                        result.setStatus(XmlParserUtil.readElementText(parser, tagName));
                    } else if ("returncode".equals(tagName)) {
                        result.setReturnDesc(XmlParserUtil.readElementText(parser, tagName));
                    } else if ("returndesc".equals(tagName)) {
                        result.setReturnCode(XmlParserUtil.readElementText(parser, tagName));
                    } else if ("text".equals(tagName)) {
                        result.setText(XmlParserUtil.readElementText(parser, tagName));
                    } else if ("item".equalsIgnoreCase(tagName)) {
                        // The item is added before its fields are read, so it is in the list even
                        // if some fields never arrive. For example, <item><id>7</id></item> yields
                        // one item with id "7" and a null title.
                        ringItem = new RingItem();
                        result.addItem(ringItem);
                    } else if ("id".equalsIgnoreCase(tagName)) {
                        ringItem.id = XmlParserUtil.readElementText(parser, tagName);
                    } else if ("title".equalsIgnoreCase(tagName)) {
                        ringItem.title = XmlParserUtil.readElementText(parser, tagName);
                    } else if ("content".equalsIgnoreCase(tagName)) {
                        ringItem.content = XmlParserUtil.readElementText(parser, tagName);
                    } else if ("iconid".equalsIgnoreCase(tagName)) {
                        // setIconId also fills iconNumber from the same text, so "12" gives
                        // iconNumber 12.
                        ringItem.setIconId(XmlParserUtil.readElementText(parser, tagName));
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
