/*
 * Builds a MelodyListResult from a melody list reply by walking an XML pull parser one event at a
 * time. Header tags set the status, return fields, label, total, offset and limit. Each item start
 * tag adds a new RingListSongItem, which the id, name, audio URL and lyric tags after it then
 * fill. The loop ends at the closing result tag or at the end of the document, whichever comes
 * first.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Flat parser: item fields are read in the same loop as the header fields, and each one applies to
 * the most recent <item>.
 */
public class MelodyListParser extends XmlResultParser {
    @Override
    public ApiResult parseResult(XmlPullParser parser) throws IOException, XmlPullParserException {
        // The result is filled in place as tags arrive, so a reply cut short still returns
        // whatever was read.
        MelodyListResult result = new MelodyListResult();
        RingListSongItem item = null;
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            // getName is read before the switch and can be null for text events, but only tag
            // events compare it, and a literal's equals(null) is false.
            String name = parser.getName();
            switch (event) {
                case XmlPullParser.START_TAG:
                    // "status", "returncode" and "returndesc" match case-sensitively; the rest
                    // ignore case.
                    if ("status".equals(name)) {
                        String text = XmlParserUtil.readElementText(parser, name);
                        result.setStatus(text);
                    }

                    else if ("returncode".equals(name)) {
                        String text = XmlParserUtil.readElementText(parser, name);
                        result.setReturnDesc(text);
                    }

                    else if ("returndesc".equals(name)) {
                        String text = XmlParserUtil.readElementText(parser, name);
                        result.setReturnCode(text);
                    }

                    else if ("cacheid".equalsIgnoreCase(name)) {
                        // The cacheid text is kept as the result's label.
                        String text = XmlParserUtil.readElementText(parser, "cacheid");
                        result.setLabel(text);
                    }

                    else if ("total".equalsIgnoreCase(name)) {
                        String text = XmlParserUtil.readElementText(parser, "total");
                        // Integer.parseInt throws NumberFormatException on empty or non-numeric
                        // text, which aborts the parse.
                        result.setTotal(Integer.parseInt(text));
                    }

                    else if ("start".equalsIgnoreCase(name)) {
                        String text = XmlParserUtil.readElementText(parser, "start");
                        // The start tag becomes the offset, for example <start>20</start> gives
                        // offset 20.
                        result.setOffset(Integer.parseInt(text));
                    }

                    else if ("count".equalsIgnoreCase(name)) {
                        String text = XmlParserUtil.readElementText(parser, "count");
                        // The count tag becomes the limit, parsed the same way as total and start.
                        result.setLimit(Integer.parseInt(text));
                    }

                    else if ("item".equalsIgnoreCase(name)) {
                        // The item is added before its fields are read, so later setters fill the
                        // object already held by the result.
                        item = new RingListSongItem();
                        result.addItem(item);
                    }

                    else if ("id".equalsIgnoreCase(name)) {
                        // These four item fields must come after an item start tag, because item
                        // stays null until then and the setter call would throw
                        // NullPointerException.
                        item.setId(XmlParserUtil.readElementText(parser, name));
                    }

                    else if ("name".equalsIgnoreCase(name)) {
                        item.setName(XmlParserUtil.readElementText(parser, name));
                    }

                    else if ("audiourl".equalsIgnoreCase(name)) {
                        // Any later repeat of one of these tags within the same item replaces the
                        // earlier value.
                        item.setAudioUrl(XmlParserUtil.readElementText(parser, name));
                    }

                    else if ("lyric".equalsIgnoreCase(name)) {
                        item.setLyric(XmlParserUtil.readElementText(parser, name));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Stopping at the closing result tag leaves the parser there, so anything
                    // after it is not read.
                    if ("result".equalsIgnoreCase(name))
                        return result;
                    break;
                default:
                    break;
            }

            // Only START_TAG and END_TAG events do any work, so text and other events are simply
            // stepped over.
            event = parser.next();
        }
        // Reached only when the document ends without a closing result tag.
        return result;
    }
}
