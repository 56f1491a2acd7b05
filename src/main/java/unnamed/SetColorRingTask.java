/*
 * Executor created by SetRingRequest. buildUrl asks the session manager for the page URL of
 * "makeandsetcolorring" with the request content and logs it. parseResponse reads the generic
 * reply with CommonResultParser. Parse or read errors are printed and give a null result.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class SetColorRingTask extends HttpRequest {
    @Override
    protected ApiResult parseResponse(ByteArrayOutputStream output) {
        ApiResult result = null;

        try {
            result = new CommonResultParser().parse(output);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected String buildUrl(BaseRequest req, String content) {
        String url = AccountSession.getInstance().getManager().buildPageUrl("makeandsetcolorring", content);

        Logger.log("********url**********", url);

        return url;
    }
}
