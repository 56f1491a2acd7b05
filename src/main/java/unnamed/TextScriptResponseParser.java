/*
 * Reads a pull-parser event stream into a TextScriptResponse. Status and the two return fields
 * come from their start tags, and the textscriptinfo element is handed to ScriptEntry.parse.
 * Scanning ends at the end of the document or at the closing result tag.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TextScriptResponseParser extends XmlResultParser {
	@Override
	public ApiResult parseResult(XmlPullParser parser) throws IOException, XmlPullParserException {

		TextScriptResponse result = new TextScriptResponse();

		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();

			if (event == XmlPullParser.START_TAG) {
				if ("status".equals(name)) {
					result.setStatus(XmlParserUtil.readElementText(parser, "status"));
				} else if ("returncode".equals(name)) {
					result.setReturnDesc(XmlParserUtil.readElementText(parser, "returncode"));
				} else if ("returndesc".equals(name)) {
					result.setReturnCode(XmlParserUtil.readElementText(parser, "returndesc"));
				} else if ("textscriptinfo".equalsIgnoreCase(name)) {
					// ScriptEntry.parse reads from the same parser, so the loop resumes wherever
					// that call leaves it.
					result.setTextScriptInfo(ScriptEntry.parse(parser));
				}
			} else if (event == XmlPullParser.END_TAG) {
				if ("result".equalsIgnoreCase(name)) break;
			}

			event = parser.next();
		}
		return result;
	}
}
