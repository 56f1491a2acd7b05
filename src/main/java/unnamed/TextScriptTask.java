/*
 * Runs a text script request: the session manager supplies the URL, and the reply bytes go through
 * TextScriptParser.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class TextScriptTask extends HttpRequest {

	@Override
	protected ApiResult parseResponse(ByteArrayOutputStream respStream) {
		ApiResult resp = null;

		// Parse failures are printed and swallowed, leaving a null result for the caller.
		try {
			resp = new TextScriptParser().parse(respStream);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return resp;
	}

	@Override
	protected String buildUrl(BaseRequest request, String params) {
		// The URL comes from the manager's buildSetRingRingByTextUrl.
		final String url = AccountSession.getInstance().getManager().buildSetRingRingByTextUrl(params);
		// The complete URL with its parameters is written to the debug log.
		Logger.debug("********url**********", url);
		return url;
	}

}
