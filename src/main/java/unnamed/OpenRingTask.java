/*
 * Executes an OpenRingRequest. The URL comes from the session manager's open-ring or DIY-ring
 * builder and is logged. UserResultParser reads the reply into a UserResult holding the status
 * fields and the user's ring profile. Errors are printed and give null.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class OpenRingTask extends HttpRequest {
    @Override
    protected ApiResult parseResponse(ByteArrayOutputStream output) {
        ApiResult result = null;

        try {
            result = new UserResultParser().parse(output);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected String buildUrl(BaseRequest req, String content) {

        String url = AccountSession.getInstance().getManager().buildOpenRingOrDiyRingUrl(content);

        Logger.log("********url**********", url);

        return url;
    }
}
