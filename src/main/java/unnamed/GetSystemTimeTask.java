/*
 * Runs the get-system-time call. buildUrl has the session manager build the time URL from the base
 * string and logs it. parseResponse reads the reply with SystemTimeParser, and it returns null
 * after printing the error if parsing or reading fails.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class GetSystemTimeTask extends HttpRequest {
    @Override
    protected ApiResult parseResponse(ByteArrayOutputStream baos) {
        ApiResult result = null;
        try {
            result = new SystemTimeParser().parse(baos);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected String buildUrl(BaseRequest request, String baseUrl) {
        String url = AccountSession.getInstance().getManager().buildGetTimeUrl(baseUrl);
        Logger.log("********url**********",url);
        return url;
    }
}
