/*
 * Parses the splash image response and keeps the raw response text with the parsed images. parse
 * stores the text in a field and then delegates to the base class. parseResult copies that text
 * onto a new SplashImageResult, then reads the status and return codes, and reads each image
 * element through SplashImage.parse.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SplashImageParser extends XmlResultParser {
    /**
     * Overwritten on every parse call and read later by parseResult, so a single instance working
     * on two responses at once would mix their texts.
     */
    private String rawResponse;

    @Override
    public ApiResult parse(ByteArrayOutputStream data) throws IOException, XmlPullParserException {
        // ByteArrayOutputStream.toString() decodes using the platform default charset. The text is
        // captured before delegating so that parseResult can attach it.
        rawResponse = data.toString();
        return super.parse(data);
    }

    @Override
    protected ApiResult parseResult(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        SplashImageResult result = new SplashImageResult();
        result.setRawResponse(rawResponse);
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            switch (event) {
                case XmlPullParser.START_TAG:
                    if ("status".equals(name)) {
                        String status = XmlParserUtil.readElementText(parser, name);
                        result.setStatus(status);
                    }

                    else if ("returndesc".equals(name)) {
                        String returnCode = XmlParserUtil.readElementText(parser, name);
                        result.setReturnCode(returnCode);
                    }

                    else if ("returncode".equalsIgnoreCase(name)) {
                        String returnDesc = XmlParserUtil.readElementText(parser, name);
                        result.setReturnDesc(returnDesc);
                    }

                    else if ("image".equalsIgnoreCase(name))
                        result.addImage(SplashImage.parse(parser, name));
                    break;
                case XmlPullParser.END_TAG:
                    if ("result".equalsIgnoreCase(name))
                        return result;
                    break;
                default:
                    break;
            }
            event = parser.next();
        }

        return result;
    }
}
