/*
 * Parses the ad list reply bytes with AdListParser, keeps the decoded text on the result, and
 * builds the query ad url from the session manager for the given t value.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Task for executing ad list request
 * 
 *
 */
public class AdListTask extends HttpRequest {

	@Override
	protected ApiResult parseResponse(ByteArrayOutputStream baos) {
		// Stays null when parsing throws, so callers receive null rather than a partial result.
		ApiResult response = null;
		try {
			AdListParser parser = new AdListParser();
			response = parser.parse(baos);
			String xml = new String(baos.toByteArray());
			((AdListResponse)response).setRawXml(xml);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return response;
	}

	@Override
	protected String buildUrl(BaseRequest request, String t) {
		String url = AccountSession.getInstance().getManager().buildQueryAdUrl(t);
		Logger.log("********url**********", url);
		return url;
	}
	
}
