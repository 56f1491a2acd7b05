/*
 * Parses a category response with CategoryResultParser, casts the result to CategoryList and
 * stores the full response text on it. The URL comes from the session manager alone.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class CategoryResponseHandler extends HttpRequest {

	@Override
	protected ApiResult parseResponse(ByteArrayOutputStream responseStream) {
		// Null is returned when parsing throws an XML or IO exception, and in that case the raw
		// text is never attached.
		ApiResult apiResult = null;
		try {
			CategoryResultParser parser = new CategoryResultParser();
			apiResult = parser.parse(responseStream);
			String categoryResult = new String(responseStream.toByteArray());
			CategoryList listResult = (CategoryList) apiResult;
			listResult.setRawResponse(categoryResult);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return apiResult;

	}

	@Override
	protected String buildUrl(BaseRequest request, String serverAddress) {
		String url = AccountSession.getInstance().getManager()
				.buildQueryCategoryUrl(serverAddress);
		Logger.debug("****url****", url);
		DebugLog.write("query category: url = " + url);
		return url;
	}
}
