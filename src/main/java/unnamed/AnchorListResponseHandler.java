/*
 * Parses an anchor-list response with AnchorListParser and attaches the whole response text to the
 * result. The URL comes from the session manager, and the request argument is not read.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class AnchorListResponseHandler extends HttpRequest {

	@Override
	protected ApiResult parseResponse(ByteArrayOutputStream responseStream) {
		// Stays null when parsing throws an XML or IO exception; the stack trace is printed and
		// null is returned.
		ApiResult apiResult = null;
		try {
			AnchorListParser parser = new AnchorListParser();
			apiResult = parser.parse(responseStream);
			// Decoded with the platform default charset.
			String nameResult = new String(responseStream.toByteArray());
			AnchorList anchorListResult = (AnchorList) apiResult;
			anchorListResult.setRawResponse(nameResult);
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
				.buildQueryAnchorListUrl(serverAddress);
		Logger.debug("****url****", url);
		DebugLog.write("query anchor list: url = " + url);
		return url;
	}
}
