/*
 * Executor for exception-log uploads: it builds the target URL from the account session's URL
 * builder and reads the reply with the generic XML result parser.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class ExceptionLogUploadTask extends HttpRequest
{

	@Override
	protected ApiResult parseResponse(ByteArrayOutputStream responseStream)
	{
		ApiResult result = null;
        try {
			XmlResultParser parser = new XmlResultParser();
			result = parser.parse(responseStream);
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
		// The request argument is not used; the URL depends only on baseUrl and the session.
		AccountSession app = AccountSession.getInstance ();
		UrlBuilder buddyMgr = app.getManager ();
		String url = buddyMgr.buildUploadExceptionLogUrl(baseUrl);
		Logger.debug("********url**********",url);
		return url;
	}

}
