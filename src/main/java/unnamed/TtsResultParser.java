/*
 * Reads a text-to-speech reply into a TtsResult by walking pull-parser events from the current
 * position. Start tags named status, returncode, returndesc and audiourl pass their text to the
 * result, matched with exact case, and other tags are skipped. Both TTS tasks use this parser.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TtsResultParser extends XmlResultParser {
    @Override
    public ApiResult parseResult(XmlPullParser parser) throws IOException, XmlPullParserException {
        TtsResult result = new TtsResult();
        // The loop also stops at a "result" end tag.
        for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
            String tagName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("status".equals(tagName)) {
                        result.setStatus(XmlParserUtil.readElementText(parser, "status"));
                        // Each matched branch breaks out of the switch on its own, so the break
                        // after the if chain runs only when no tag matched.
                        break;
                    } else if ("returncode".equals(tagName)) {
                        result.setReturnDesc(XmlParserUtil.readElementText(parser, "returncode"));
                        break;
                    } else if ("returndesc".equals(tagName)) {
                        result.setReturnCode(XmlParserUtil.readElementText(parser, "returndesc"));
                        break;
                    } else if ("audiourl".equals(tagName)) {
                        result.setAudioUrl(XmlParserUtil.readElementText(parser, "audiourl"));
                        break;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("result".equalsIgnoreCase(tagName)) {
                        return result;
                    }
                    break;
            }
        }
        return result;
    }
}
