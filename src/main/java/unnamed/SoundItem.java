/*
 * Holds one sound entry read from XML in public fields: id, name, audio and picture URLs, and a
 * total. parse starts at the parser's current event and fills fields from matching children,
 * ignoring case. It returns on the closing tag named by the caller and leaves the parser there, so
 * the list parser can advance past it.
 */
package unnamed;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoundItem implements Serializable {
    public String id;
    public String name;
    public String audioUrl;
    public String picUrl;
    public int total;

    /**
     * stopTagName must be non-null. Nameless events and unknown children, including the
     * container's opening tag, are passed over. If the document ends first, the partly filled item
     * is returned.
     */
    public static final SoundItem parse(XmlPullParser parser, String stopTagName)
            throws IOException, XmlPullParserException {
        SoundItem item = new SoundItem();
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            if (name == null) {
                event = parser.next();
                continue;
            }
            switch (event) {
                case XmlPullParser.START_TAG:
                    if ("id".equalsIgnoreCase(name)) {
                        String ringId = XmlParserUtil.readElementText(parser, name);
                        item.id = ringId;
                    }

                    else if ("name".equalsIgnoreCase(name)) {
                        String categoryTitle = XmlParserUtil.readElementText(parser, name);
                        item.name = categoryTitle;
                    }

                    else if ("audiourl".equalsIgnoreCase(name)) {
                        String url = XmlParserUtil.readElementText(parser, name);
                        item.audioUrl = url;
                    }

                    else if ("picurl".equalsIgnoreCase(name)) {
                        String url = XmlParserUtil.readElementText(parser, name);
                        item.picUrl = url;
                    }

                    else if ("total".equalsIgnoreCase(name)) {
                        String text = XmlParserUtil.readElementText(parser, name);
                        // Empty or non-numeric total text throws NumberFormatException; without a
                        // total element the field stays 0.
                        item.total = Integer.parseInt(text);
                    }

                    break;
                case XmlPullParser.END_TAG:
                    if (stopTagName.equalsIgnoreCase(name))
                        return item;
                    break;

                default:
                    break;
            }
            event = parser.next();
        }

        return item;
    }
}
