/*
 * Runs SetRingByTextRequest: the session manager supplies the URL, and the reply bytes are parsed
 * into a TextScriptResponse.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class SetRingByTextTask extends HttpRequest {

	@Override
	protected ApiResult parseResponse(ByteArrayOutputStream respStream) {
		ApiResult resp = null;

		// XML and IO failures are printed and swallowed, so the caller gets null instead of an
		// exception.
		try {
			resp = new TextScriptResponseParser().parse(respStream);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return resp;
	}

	@Override
	protected String buildUrl(BaseRequest request, String params) {
		// The URL comes from the session manager's buildSetColorRingByTextUrl.
		final String url = AccountSession.getInstance().getManager().buildSetColorRingByTextUrl(params);
		// The full URL, parameters included, is written to the debug log.
		Logger.debug("********url**********", url);
		return url;
	}

}
