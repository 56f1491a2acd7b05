/*
 * Executor for config requests: the reply body is parsed into an AppConfig, or null when the XML
 * or stream fails, and the URL comes from the session manager's config builder, ignoring the
 * request object.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class ConfigRequestTask extends HttpRequest {
	@Override
	protected ApiResult parseResponse(ByteArrayOutputStream response) {
		AppConfig config = null;
		try {
			config = ConfigXml.parseBytes(response);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return config;
	}

	@Override
	protected String buildUrl(BaseRequest request, String baseUrl) {
		String url = AccountSession.getInstance().getManager().buildConfigUrl(baseUrl);
		Log.e("********url**********", url);
		return url;
	}
}
