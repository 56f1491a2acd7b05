/*
 * Executes the ring-resource list call. It rewrites the URL through the session's page-query
 * builder and parses the reply with the matching list parser.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class RingTaobaoListTask extends HttpRequest {
	@Override
	protected ApiResult parseResponse(ByteArrayOutputStream arrayStream) {
		RingTaobaoListParser parser = new RingTaobaoListParser();
		// Created in advance so that a parse exception returns an empty response. PushInfoTask
		// returns null in the same case.
		RingTaobaoListResponse ret = new RingTaobaoListResponse();
		try {
			ret = (RingTaobaoListResponse)parser.parse(arrayStream);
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
		// The request argument is ignored; only the url passes through buildQueryRespPageUrl and
		// is logged.
		url = am.buildQueryRespPageUrl(url);
		Logger.log("********url**********",url);
		return url;
	}
}
