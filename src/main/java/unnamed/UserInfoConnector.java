/*
 * Executor for user-info requests. It builds the query URL through the account session's manager
 * and parses the reply with UserBusinessInfoResultParser.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class UserInfoConnector extends HttpRequest {

	@Override
	protected ApiResult parseResponse(ByteArrayOutputStream output) {
		UserBusinessInfoResultParser parser = new UserBusinessInfoResultParser();
		// Parse errors are printed and turned into a null result, which callers must handle.
		ApiResult result = null;
		try {
			result = parser.parse(output);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected String buildUrl(BaseRequest request, String prefix) {
		String url = AccountSession.getInstance().getManager().buildQueryUserInfoUrl(prefix);
		
		Logger.log("********url**********", url);
		
		return url;
	}
}
