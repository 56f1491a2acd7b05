/*
 * Runs the get-password call. buildUrl has the session manager turn the base string into the
 * get-password URL and logs it. parseResponse reads the reply with XmlResultParser, and it returns
 * null after printing the error if parsing or reading fails.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class GetPasswordTask extends HttpRequest {
    @Override
    protected ApiResult parseResponse(ByteArrayOutputStream baos) {
        ApiResult result = null;
        try {
            result = new XmlResultParser().parse(baos);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected String buildUrl(BaseRequest request, String baseUrl) {
        String url = AccountSession.getInstance().getManager().buildGetPasswordUrl(baseUrl);
        Logger.log("********url**********",url);
        return url;
    }
}
