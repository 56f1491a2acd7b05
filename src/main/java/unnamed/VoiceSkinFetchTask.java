/*
 * Executor for the sound-skin list: it parses the reply with VoiceSkinResponseParser, keeps the
 * raw reply text on the result, and builds its URL from the account session.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class VoiceSkinFetchTask extends HttpRequest
{
	@Override
	protected ApiResult parseResponse(ByteArrayOutputStream responseStream)
	{
		ApiResult result = null;
    try {
			VoiceSkinResponseParser parser = new VoiceSkinResponseParser();
			result = parser.parse(responseStream);
			// The raw text is decoded with the platform default charset and is stored only after
			// parsing succeeded.
			String xmlRaw = new String(responseStream.toByteArray());
			((VoiceSkinResponse)result).setRawXml(xmlRaw);
		} catch (XmlPullParserException e) {
			// Failures are printed and null is returned.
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
		String url = buddyMgr.buildQuerySoundSkinListUrl(baseUrl);
		Logger.debug("********url**********",url);
		return url;
	}
}
