/*
 * Turns a captcha reply into a CaptchaResult by walking pull-parser events and copying the status,
 * return fields and image text into the result. setImageData then converts the image text into a
 * bitmap at once. The walk stops at the closing result tag or at the end of the document.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CaptchaResultParser extends XmlResultParser {
    @Override
    public CaptchaResult parseResult(XmlPullParser parser) throws IOException, XmlPullParserException {
        CaptchaResult result = new CaptchaResult();
        // The loop starts from the parser's current event, so the caller decides where reading
        // begins. nextText consumes each matched element's text and leaves the parser on its end
        // tag.
        for (int state = parser.getEventType(); state != XmlPullParser.END_DOCUMENT; state = parser.next()) {
            switch (state) {
                case XmlPullParser.START_TAG:
                    if ("status".equals(parser.getName())) {
                        result.setStatus(parser.nextText());
                        break;
                    } else if ("returndesc".equals(parser.getName())) {
                        result.setReturnCode(parser.nextText());
                        break;
                    } else if ("returncode".equals(parser.getName())) {
                        result.setReturnDesc(parser.nextText());
                        break;
                    } else if ("image".equals(parser.getName())) {
                        result.setImageData(parser.nextText());
                        break;
                    } else {
                        break;
                    }
            }
            // This check runs on every event, outside the switch, so nothing after the closing
            // result element is read.
            if (state == XmlPullParser.END_TAG && "result".equalsIgnoreCase(parser.getName())) {
                break;
            }
        }
        return result;
    }
}
