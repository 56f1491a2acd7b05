/*
 * Executes a LoginRequest. buildUrl asks the session's manager for the login endpoint built from
 * the request content and logs it. parseResponse feeds the response bytes to LoginResultParser. A
 * parse or read failure is printed and yields a null result, so callers must handle null.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class LoginTask extends HttpRequest {

    @Override
    protected ApiResult parseResponse(ByteArrayOutputStream output) {
        ApiResult result = null;

        try {
            result = new LoginResultParser().parse(output);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected String buildUrl(BaseRequest req, String content) {
        String url = AccountSession.getInstance().getManager().buildLoginUrl(content);
        Logger.log("******url******", url);

        return url;
    }
}
