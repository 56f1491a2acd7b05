/*
 * Reads an upload reply into an UploadPathResponse, which ScriptUploader hands to its listener, by
 * walking pull-parser events from the current one.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UploadPathResponseParser extends XmlResultParser {

	@Override
	protected ApiResult parseResult(XmlPullParser xpp) throws IOException,
			XmlPullParserException {
		int type;
		String name;
		UploadPathResponse result = new UploadPathResponse();
		
		type = xpp.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			name = xpp.getName();
			switch (type) {
				case XmlPullParser.START_TAG:
					{
						
						// Status and returndesc are matched case-sensitively, returncode and path
						// in any case; a tag seen twice overwrites the earlier value.
						if ("status".equals(name)) {
							result.setStatus(XmlParserUtil
									.readElementText(xpp, name));
						} else if ("returndesc".equals(name)) {
							result.setReturnDesc(XmlParserUtil.readElementText(
									xpp, name));
						} else if ("returncode".equalsIgnoreCase(name)) {
							result.setReturnCode(XmlParserUtil.readElementText(
									xpp, name));
						} else if ("path".equalsIgnoreCase(name)) {
							result.setPath(XmlParserUtil
									.readElementText(xpp, name));
						}
						
						break;
					}
				case XmlPullParser.END_TAG:
					String elemName = xpp.getName();
					// The closing result tag in any case returns early; otherwise parsing
					// continues to END_DOCUMENT.
					if ("result".equalsIgnoreCase(elemName)) {
						return result;
					}
					break;
			}
			type = xpp.next();
		}
		return result;
	}

}
