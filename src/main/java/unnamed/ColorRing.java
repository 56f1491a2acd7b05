/*
 * Holds one color ring entry read from XML, along with its review status code. The static parse
 * walks the pull parser from its current event and copies the text of each recognised child
 * element through a setter. It returns at the closing tag named by the caller and leaves the
 * parser on that tag. The status checks compare the stored check status text with fixed codes, and
 * setTime shortens the time text before storing it.
 */
package unnamed;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ColorRing implements Serializable {
    /**
     * parse fills this field from the id element, and ColorRingListResult uses it as the key for
     * its duplicate check and lookup.
     */
    private String author;// 彩铃id
    private String id;// 彩铃名称
    private String name;// 彩铃试听地址
    private String audioUrl;// 作者
    private String type;
    private String content;
    private String time;
    private String checkStatus;
    private String checkDesc;
    private String subscribeStatus;

    /**
     * stopTagName must be non-null because it is compared with the name of each closing tag. A
     * START_TAG whose name matches no child, such as the container's own opening tag, is passed
     * over. If the document ends before the closing tag arrives, the partly filled ring is
     * returned and any unread fields stay null.
     */
    public static ColorRing parse(XmlPullParser parser, String stopTagName)
            throws IOException, XmlPullParserException {
        ColorRing ring = new ColorRing();
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            // Events without a name, such as text between elements, fill no field, so they are
            // skipped before the switch.
            if (name == null) {
                event = parser.next();
                continue;
            }
            switch (event) {
                case XmlPullParser.START_TAG:
                    // Child names are matched ignoring case, so ID, Id and id all reach the same
                    // branch.
                    if ("id".equalsIgnoreCase(name)) {
                        String ringId = XmlParserUtil.readElementText(parser, name);
                        ring.setAuthor(ringId);
                    }

                    else if ("name".equalsIgnoreCase(name)) {
                        String ringNumber = XmlParserUtil.readElementText(parser, name);
                        ring.setId(ringNumber);
                    }

                    else if ("audiourl".equalsIgnoreCase(name)) {
                        String ringName = XmlParserUtil.readElementText(parser, name);
                        ring.setName(ringName);
                    }

                    else if ("author".equalsIgnoreCase(name)) {
                        String preUrl = XmlParserUtil.readElementText(parser, name);
                        ring.setAudioUrl(preUrl);
                    }

                    else if ("type".equalsIgnoreCase(name)) {
                        String type = XmlParserUtil.readElementText(parser, name);
                        ring.setType(type);
                    }

                    else if ("content".equalsIgnoreCase(name)) {
                        String content = XmlParserUtil.readElementText(parser, name);
                        ring.setContent(content);
                    }

                    else if ("time".equalsIgnoreCase(name)) {
                        String time = XmlParserUtil.readElementText(parser, name);
                        ring.setTime(time);
                    }

                    else if ("checkstatus".equalsIgnoreCase(name)) {
                        String status = XmlParserUtil.readElementText(parser, name);
                        ring.setCheckStatus(status);
                    }

                    else if ("checkdesc".equalsIgnoreCase(name)) {
                        String status = XmlParserUtil.readElementText(parser, name);
                        ring.setCheckDesc(status);
                    }
                    
                    else if ("setstatus".equalsIgnoreCase(name)) {
                        String status = XmlParserUtil.readElementText(parser, name);
                        ring.setSubscribeStatus(status);
                    }

                    break;

                // Only the closing tag named by the caller ends the walk; every other closing tag
                // is ignored and the loop moves on.
                case XmlPullParser.END_TAG:
                    if (stopTagName.equalsIgnoreCase(name))
                        return ring;
                    break;

                default:
                    break;
            }

            event = parser.next();
        }
        return ring;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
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

    public String getContent() {
        return content;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * For example, 12:30:45 is stored as 12:30. The colon must sit past index 0, so text such as
     * :45, whose only colon comes first, is stored whole, and null is stored as null.
     */
    public void setTime(String time) {
        // drop everything from the last ':' on
        if (time != null) {
            int index = time.lastIndexOf(':');
            if (index > 0)
                time = time.substring(0, index);
        }
        this.time = time;
    }

    /**
     * Each status check compares exact text, so a null or unset checkStatus makes all of them
     * false.
     */
    public boolean isStatusZero() {
        return "0".equals(checkStatus);
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public boolean isStatusOne() {
        return "1".equals(checkStatus);
    }

    public void setCheckDesc(String checkDesc) {
        this.checkDesc = checkDesc;
    }

    public boolean isStatusTwo() {
        return "2".equals(checkStatus);
    }

    public void setSubscribeStatus(String subscribeStatus) {
        this.subscribeStatus = subscribeStatus;
    }

    /**
     * True only for the codes 0, 1 and 2; a code of 4 or any other value gives false.
     */
    public boolean isStatusOk() {
        return isStatusZero() || isStatusOne() || isStatusTwo();
    }

    public boolean isStatusFour() {
        return "4".equals(checkStatus);
    }
}
