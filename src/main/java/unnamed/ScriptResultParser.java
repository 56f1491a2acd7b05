/*
 * Turns a script list response into an ItemListResult. Status fields are set directly, and each
 * script element is parsed by ScriptEntry.parse and added through addOrderItem. Parsing stops at
 * the closing result tag or at end of document.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ScriptResultParser extends XmlResultParser {
	@Override
	protected ApiResult parseResult(XmlPullParser xmlparser) throws IOException,
			XmlPullParserException {
		ItemListResult listResult = new ItemListResult(); 
		ScriptEntry iInfo = null;
		
		int eventType = xmlparser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String tagName = xmlparser.getName();
			if (eventType == XmlPullParser.START_TAG) {
				// status, returncode and returndesc match case-sensitively, while script ignores
				// case.
				if ("status".equals(tagName)) {
					String status = XmlParserUtil.readElementText(xmlparser,
							"status");
					listResult.setStatus(status);
				} else if ("returncode".equals(tagName)) {
					String returnCode = XmlParserUtil.readElementText(xmlparser,
							"returncode");
					listResult.setReturnCode(returnCode);
				} else if ("returndesc".equals(tagName)) {
					String returnDesc = XmlParserUtil.readElementText(xmlparser,
							"returndesc");
					listResult.setReturnDesc(returnDesc);
				} else if ("script".equalsIgnoreCase(tagName)) {
					// ScriptEntry.parse takes only the parser, with no owner tag.
					iInfo = ScriptEntry.parse(xmlparser); 
					listResult.addOrderItem(iInfo);
				}
			}

			if (eventType == XmlPullParser.END_TAG
					&& "result".equalsIgnoreCase(tagName)) {
				break;
			}
			eventType = xmlparser.next();
		}
		return listResult;
	}

}
