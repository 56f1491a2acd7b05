/*
 * Parses paged script responses with ScriptPageParser and builds the URL from the content name
 * given at construction. On an XML or IO failure it prints the stack trace and returns null.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class ScriptPageResponseHandler extends HttpRequest {
	
	/**
	 * Set once in the constructor and read only by buildUrl.
	 */
	private String contentName;
	 
	public ScriptPageResponseHandler(String contentName) {
		this.contentName = contentName;
	}
	
	@Override
	protected ApiResult parseResponse(ByteArrayOutputStream responseStream) {
		ApiResult result = null;
		try {
			ScriptPageParser parser = new ScriptPageParser();
			result = parser.parse(responseStream);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected String buildUrl(BaseRequest request, String serverAddress) {
		// The URL depends on contentName, the request content that ImageQueryRequest passes in.
		String url = AccountSession.getInstance().getManager()
				.buildPageUrl(contentName, serverAddress);
		Logger.debug("somusic", "URL: " + url);
		return url;
	}

}
