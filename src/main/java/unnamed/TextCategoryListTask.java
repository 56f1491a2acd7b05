/*
 * Fetches the text category list from the URL built by the session manager and parses the body
 * with TextCategoryListParser.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class TextCategoryListTask extends HttpRequest {

	@Override
	protected ApiResult parseResponse(ByteArrayOutputStream os) {
		ApiResult response = null;
		try {
			response = new TextCategoryListParser().parse(os);
		} catch (XmlPullParserException xe) {
			xe.printStackTrace();
		} catch (IOException ie) {
			ie.printStackTrace();
		}

		return response;
	}

	@Override
	protected String buildUrl(BaseRequest baserequest, String s) {
		String url = AccountSession.getInstance().getManager().buildQueryTextCategoryListUrl(s);
		Logger.log("****url****", url);
		DebugLog.log((new StringBuilder("query text category list: url = ")).append(url).toString());
		return url;
	}

}
