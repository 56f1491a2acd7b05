/*
 * Parses a background-music list response with BgMusicListParser and builds the query URL from the
 * session manager; the request argument is not read.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class BgMusicListResponseHandler extends HttpRequest {

	@Override
	protected ApiResult parseResponse(ByteArrayOutputStream responseStream) {
		// Returned as null when parsing throws an XML or IO exception, after the stack trace is
		// printed.
		ApiResult apiResult = null;

		try {
			BgMusicListParser parser = new BgMusicListParser();
			apiResult = parser.parse(responseStream);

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
				.buildQueryBgAudioListUrl(serverAddress);
		Logger.debug("****url****", url);
		DebugLog.write("query bg music list: url = " + url);
		return url;
	}
}
