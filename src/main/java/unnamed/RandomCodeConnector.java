/*
 * Executor for random-code requests. It builds the request URL through the account session's
 * manager and reads the reply body as a captcha result.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class RandomCodeConnector extends HttpRequest {
    @Override
    protected ApiResult parseResponse(ByteArrayOutputStream output) {
        // Parse errors are printed and swallowed, so callers get null instead of an exception and
        // must check for it.
        ApiResult result = null;
        try {
            result = new CaptchaResultParser().parse(output);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected String buildUrl(BaseRequest request, String prefix) {
        // Built by buildRandomCodeUrl, unlike the buildQueryUserInfoUrl call in UserInfoConnector.
        String url = AccountSession.getInstance().getManager().buildRandomCodeUrl(prefix);
        Logger.log("****rcode********", url);
        return url;
    }
}
