/*
 * Executes push-info HTTP calls. It rewrites the URL through the session's UrlBuilder, and parses
 * the reply bytes with PushInfoParser.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class PushInfoTask extends HttpRequest {
	@Override
	protected ApiResult parseResponse(ByteArrayOutputStream arrayStream) {
		PushInfoParser parser = new PushInfoParser();
		ApiResult ret = null;
		
		try {
			ret = parser.parse(arrayStream);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	@Override
	protected String buildUrl(BaseRequest request, String url) {
		UrlBuilder am = AccountSession.getInstance().getManager();
		url = am.buildQueryPushInfoUrl(url);
		Logger.log("********url**********",url);
		return url;
	}
}
