/*
 * Reads a sound's id, name and audio URL from the XML stream into a serializable holder. parse
 * walks events from the parser's current position and stores the text of the three known child
 * elements, matching them ignoring case. It returns at the closing tag named by the caller and
 * leaves the parser on that tag.
 */
package unnamed;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * SoundBrief class for holding abstract info of a sound.
 */
public class SoundBrief implements Serializable {
    private String id;// 音乐Id
    private String name;// 音乐名称
    private String audioUrl;// 音乐试听地址

    /**
     * stopTagName must not be null, since each closing tag's name is compared with it. Unknown
     * children are passed over. If the document ends first, the brief is returned with whatever
     * was found, and unset fields stay null.
     */
    public static SoundBrief parse(XmlPullParser parser, String stopTagName)
            throws IOException, XmlPullParserException {
        SoundBrief brief = new SoundBrief();
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            // Text and other nameless events carry no field, so they are skipped before the
            // switch.
            if (name == null) {
                event = parser.next();
                continue;
            }
            switch (event) {
                case XmlPullParser.START_TAG:
                    if ("id".equalsIgnoreCase(name)) {
                        String text = XmlParserUtil.readElementText(parser, name);
                        brief.setId(text);
                    }

                    else if ("name".equalsIgnoreCase(name)) {
                        String text = XmlParserUtil.readElementText(parser, name);
                        brief.setName(text);
                    }

                    else if ("audiourl".equalsIgnoreCase(name)) {
                        String text = XmlParserUtil.readElementText(parser, name);
                        brief.setAudioUrl(text);
                    }
                    break;

                case XmlPullParser.END_TAG:
                    if (stopTagName.equalsIgnoreCase(name))
                        return brief;
                    break;

                default:
                    break;
            }
            event = parser.next();
        }
        return brief;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
}
