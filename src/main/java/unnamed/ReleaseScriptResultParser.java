/*
 * Fills a ScriptResult by walking pull-parser events from the current one, reading status, the
 * return fields and a script entry from start tags; both release connectors call it through parse.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ReleaseScriptResultParser extends XmlResultParser {
    @Override
    protected ApiResult parseResult(XmlPullParser parser) throws IOException, XmlPullParserException {
        ScriptResult result = new ScriptResult();
        // Walks to END_DOCUMENT.
        for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
            // getName is read for every event and is null for text events, which the checks handle
            // since each literal is the receiver.
            String tag = parser.getName();
            if (eventType == XmlPullParser.START_TAG) {
                // status and returndesc match case-sensitively. returncode, script and the closing
                // result tag match regardless of case.
                if ("status".equals(tag)) {
                    result.setStatus(XmlParserUtil.readElementText(parser, tag));
                } else if ("returndesc".equals(tag)) {
                    result.setReturnCode(XmlParserUtil.readElementText(parser, tag));
                } else if ("returncode".equalsIgnoreCase(tag)) {
                    result.setReturnDesc(XmlParserUtil.readElementText(parser, tag));
                } else if ("script".equalsIgnoreCase(tag)) {
                    // ScriptEntry.parse gets the parser at the script start tag, and the loop goes
                    // on from where it leaves it.
                    result.setScript(ScriptEntry.parse(parser));
                }
            }
            // Stopping at the closing result tag leaves later content unread; with no result tag
            // the loop runs to END_DOCUMENT.
            if (eventType == XmlPullParser.END_TAG && "result".equalsIgnoreCase(tag)) {
                break;
            }
        }
        return result;
    }
}
