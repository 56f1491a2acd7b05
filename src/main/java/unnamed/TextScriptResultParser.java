/*
 * Reads a text-script reply into a TextScriptResult. Status and return fields are copied as
 * element text, and a textscriptinfo element is handed to ScriptEntry.parse to build the script.
 * The walk ends at the closing result tag or at the end of the document.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TextScriptResultParser extends XmlResultParser {
    @Override
    public ApiResult parseResult(XmlPullParser parser) throws IOException, XmlPullParserException {
        TextScriptResult result = new TextScriptResult();
        for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
            String tag = parser.getName();
            if (eventType == XmlPullParser.START_TAG) {
                // The status and return tags must match exactly, including case, while
                // textscriptinfo matches in any case.
                if ("status".equals(tag)) {
                    result.setStatus(XmlParserUtil.readElementText(parser, tag));
                } else if ("returncode".equals(tag)) {
                    result.setReturnDesc(XmlParserUtil.readElementText(parser, tag));
                } else if ("returndesc".equals(tag)) {
                    result.setReturnCode(XmlParserUtil.readElementText(parser, tag));
                } else if ("textscriptinfo".equalsIgnoreCase(tag)) {
                    // ScriptEntry.parse goes on from the current start tag on the same parser, so
                    // this loop resumes wherever that method stops. A second textscriptinfo
                    // replaces the first.
                    result.setScript(ScriptEntry.parse(parser));
                }
            }
            if (eventType == XmlPullParser.END_TAG && "result".equalsIgnoreCase(tag)) {
                break;
            }
        }
        return result;
    }
}
