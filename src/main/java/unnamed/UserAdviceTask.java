package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Executor for plain status replies. The URL comes from the manager's status method and is logged
 * at debug level.
 */
public class UserAdviceTask extends HttpRequest
{

	/**
	 * Returns null when the reply cannot be parsed; errors are printed, not thrown.
	 */
	@Override
	protected ApiResult parseResponse(ByteArrayOutputStream responseText)
	{
		ApiResult result = null;
        try {
        	StatusResponseParser parser = new StatusResponseParser ();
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
		String url = buddyMgr.buildUserAdviceUrl(baseUrl);
		Logger.debug("****url****",url);
		return url;
	}

}
