/*
 * Parses the industry list reply and also keeps the raw response text. parse stores the stream's
 * text in a field before delegating to the base parse. parseResult then copies that field into the
 * response. Because of this, the field is only current when entry goes through parse, and a reused
 * instance holds the previous text until the next parse.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class QueryIndustryInfoParser extends XmlResultParser {
	private String rawResponse;
	
	@Override
	public ApiResult parse(ByteArrayOutputStream stream) throws IOException,XmlPullParserException {
		// ByteArrayOutputStream.toString decodes the bytes with the platform default charset.
		rawResponse = stream.toString();
		return super.parse(stream);
	}

	@Override
	public ApiResult parseResult(XmlPullParser parser) throws IOException,XmlPullParserException {
		QueryIndustryInfoResponse response = new QueryIndustryInfoResponse();
		response.setRawResponse(rawResponse);
		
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
				} else if("industryinfo".equalsIgnoreCase(name)) {
					// Each industryinfo element becomes one IndustryInfo, which is appended in
					// document order.
					IndustryInfo info = IndustryInfo.parse(parser, name);
					response.addIndustry(info);
				}
			}
			
			if(event == XmlPullParser.END_TAG) {
				if("result".equalsIgnoreCase(name)) {
					break;
				}
			}
		}
		return response;
	}

}
