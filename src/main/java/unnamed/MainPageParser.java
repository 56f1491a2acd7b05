/*
 * Reads the main-page reply into a MainPageResponse. It fills status fields, the account profile
 * and five integer counters. A counter stays 0 when its element is absent. Parsing stops at the
 * closing result tag or at END_DOCUMENT.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MainPageParser extends XmlResultParser {

	@Override
	protected ApiResult parseResult(XmlPullParser parser) throws IOException,XmlPullParserException {
		MainPageResponse response = new MainPageResponse();
		
		// There is no null-name check here. That is harmless because every comparison calls equals
		// on a literal, which returns false for null.
		for(int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			String name = parser.getName();
			
			if(event == XmlPullParser.START_TAG) {
				if("status".equals(name)) {
					String value = XmlParserUtil.readElementText(parser, name);
					response.setStatus(value);
				} else if("returndesc".equals(name)) {
					String value = XmlParserUtil.readElementText(parser, name);
					response.setReturnCode(value);
				} else if("returncode".equalsIgnoreCase(name)) {
					String value = XmlParserUtil.readElementText(parser, name);
					response.setReturnDesc(value);
				} else if("accountinfo".equalsIgnoreCase(name)) {
					// The accountinfo subtree is read by UserProfile.parseAccountInfo, which
					// receives the tag name.
					UserProfile profile = UserProfile.parseAccountInfo(parser, name);
					response.accountInfo = profile;
				} else if("like".equalsIgnoreCase(name)) {
					// Integer.parseInt throws NumberFormatException for empty or non-numeric text,
					// and nothing here catches it. For example, a like value of "12" sets
					// likeCount to 12, but "" aborts the whole parse.
					String countStr = XmlParserUtil.readElementText(parser, name);
					response.likeCount = Integer.parseInt(countStr);
				} else if("make".equalsIgnoreCase(name)) {
					String countStr = XmlParserUtil.readElementText(parser, name);
					response.makeCount = Integer.parseInt(countStr);
				} else if("checkpass".equalsIgnoreCase(name)) {
					String countStr = XmlParserUtil.readElementText(parser, name);
					response.checkPassCount = Integer.parseInt(countStr);
				} else if("checking".equalsIgnoreCase(name)) {
					String countStr = XmlParserUtil.readElementText(parser, name);
					response.checkingCount = Integer.parseInt(countStr);
				} else if("reject".equalsIgnoreCase(name)) {
					String countStr = XmlParserUtil.readElementText(parser, name);
					response.rejectCount = Integer.parseInt(countStr);
				}
			}
			
			// This check is a separate if rather than else-if, but an event is never both a start
			// and an end tag.
			if(event == XmlPullParser.END_TAG) {
				if("result".equalsIgnoreCase(name)) {
					break;
				}
			}
		}
		return response;
	}

}
