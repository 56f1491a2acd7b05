/*
 * Fetches a text content list from the URL built by the session manager and parses the body with
 * TextContentListParser.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class TextContentListTask extends HttpRequest{

	@Override
	protected ApiResult parseResponse(ByteArrayOutputStream os) {
		ApiResult response = null;
		try {
			response = new TextContentListParser().parse(os);
		} catch (XmlPullParserException xe) {
			xe.printStackTrace();
		} catch (IOException ie) {
			ie.printStackTrace();
		}

		return response;
	}

	@Override
	protected String buildUrl(BaseRequest baserequest, String s) {
		String url = AccountSession.getInstance().getManager().buildQueryTextContentListUrl(s);
		Logger.log("****url****", url);
		DebugLog.log((new StringBuilder("query text content list: url = ")).append(url).toString());
		return url;
	}

}
