/*
 * Turns a paged script response into a ScriptPage. Status and paging tags set result fields, and
 * each script element is parsed whole by ScriptInfo.parse and appended. Parsing stops at the
 * closing result tag or at end of document.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ScriptPageParser extends XmlResultParser {

	@Override
	protected ApiResult parseResult(XmlPullParser xmlparser) throws IOException,
			XmlPullParserException {

		ScriptPage results = new ScriptPage();
		ScriptInfo iInfo = null;
		int eventType = xmlparser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String tagName = xmlparser.getName();
			if (eventType == XmlPullParser.START_TAG) {
				// status and returndesc match case-sensitively; returncode and the later tags
				// ignore case.
				if ("status".equals(tagName)) {
					String status = XmlParserUtil.readElementText(xmlparser,
							tagName);
					results.setStatus(status);
				} else if ("returndesc".equals(tagName)) {
					String returnDesc = XmlParserUtil.readElementText(xmlparser,
							tagName);
					results.setReturnDesc(returnDesc);
				} else if ("returncode".equalsIgnoreCase(tagName)) {
					String returnCode = XmlParserUtil.readElementText(xmlparser,
							tagName);
					results.setReturnCode(returnCode);
				} else if ("pgid".equalsIgnoreCase(tagName)) {
					String value = XmlParserUtil.readElementText(xmlparser,
							tagName);
					results.setToken(value);
				} else if ("pgcount".equalsIgnoreCase(tagName)) {
					String count = XmlParserUtil.readElementText(xmlparser,
							tagName);
					// pgcount, total, pgsize and page use Integer.parseInt and throw
					// NumberFormatException on non-numeric text.
					results.setPageCount(Integer.parseInt(count));
				} else if ("total".equalsIgnoreCase(tagName)) {
					String value = XmlParserUtil.readElementText(xmlparser,
							tagName);
					// The total element is stored through setPageIndex.
					results.setPageIndex(Integer.parseInt(value));
				} else if ("pgsize".equalsIgnoreCase(tagName)) {
					String count = XmlParserUtil.readElementText(xmlparser,
							tagName);
					results.setPageSize(Integer.parseInt(count));
				} else if ("page".equalsIgnoreCase(tagName)) {
					String pageIndex = XmlParserUtil.readElementText(xmlparser,
							tagName);
					results.setCurrentPage(Integer.parseInt(pageIndex));
				} else if ("script".equalsIgnoreCase(tagName)) {
					// ScriptInfo.parse reads up to the closing script tag. eventType still holds
					// the earlier start event, so the end-tag check is skipped and the next call
					// to next moves past that close tag.
					iInfo = ScriptInfo.parse(xmlparser, tagName); 
					results.addScript(iInfo);
				}
			}
			if (eventType == XmlPullParser.END_TAG
					&& "result".equalsIgnoreCase(tagName)) {
				break;
			}

			eventType = xmlparser.next();
		}
		return results;
	}
}
