/*
 * Holds a sound category read from XML, stored in public fields and exposed as a ListItem whose
 * name is its title. parse walks events from the parser's current position and fills id, title,
 * picUrl and total from the matching children. It returns on the closing tag named by the caller,
 * so the list parser can step past it.
 */
package unnamed;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoundCategory implements Serializable, ListItem {
    public String id;
    public String title;
    public String picUrl;
    /**
     * Stays 0 when no total element is read.
     */
    public int total;

    public static final SoundCategory parse(XmlPullParser parser, String stopTagName)
            throws IOException, XmlPullParserException {
        SoundCategory category = new SoundCategory();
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
                        category.id = ringId;
                    }

                    else if ("title".equalsIgnoreCase(name)) {
                        String categoryTitle = XmlParserUtil.readElementText(parser, name);
                        category.title = categoryTitle;
                    }

                    else if ("picurl".equalsIgnoreCase(name)) {
                        String url = XmlParserUtil.readElementText(parser, name);
                        category.picUrl = url;
                    }

                    else if ("total".equalsIgnoreCase(name)) {
                        // Integer.parseInt throws NumberFormatException on empty or non-numeric
                        // text, which ends both this parse and the enclosing one.
                        String text = XmlParserUtil.readElementText(parser, name);
                        category.total = Integer.parseInt(text);
                    }

                    break;
                case XmlPullParser.END_TAG:
                    if (stopTagName.equalsIgnoreCase(name))
                        return category;
                    break;

                default:
                    break;
            }
            event = parser.next();
        }

        return category;
    }

    /**
     * Returns title; there is no separate name field, so this is null until a title element has
     * been read.
     */
    public String getName() {
        return title;
    }
}
