package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Executor for version checks. Replies are read as UpdateCheckResponse, and the URL comes from the
 * manager's audio URL method.
 */
public class CheckVersionTask extends HttpRequest
{

	/**
	 * Returns null when the reply cannot be parsed; the exception is only printed.
	 */
	@Override
	protected ApiResult parseResponse(ByteArrayOutputStream responseText)
	{
		ApiResult result = null;
        try {
			UpdateCheckResponseParser parser = new UpdateCheckResponseParser();
			result = parser.parse(responseText);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        return result;
	}

	@Override
	protected String buildUrl(BaseRequest request, String baseUrl)
	{
		AccountSession app = AccountSession.getInstance ();
		UrlBuilder buddyMgr = app.getManager ();
		String url = buddyMgr.buildUpdateUrl(baseUrl);
		Logger.debug("****url****",url);
		return url;
	}

}
