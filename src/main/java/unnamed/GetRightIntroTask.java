package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Executor for GetRightIntroRequest (getrightintro.aspx). BLIIntroActivity shows the reply as a
 * RingListResult: the intro text and its items.
 */
public class GetRightIntroTask extends HttpRequest {
    @Override
    protected ApiResult parseResponse(ByteArrayOutputStream baos) {
        // Parse errors are only printed, so the listener gets null for a malformed reply.
        ApiResult result = null;
        try {
            result = new RingListParser().parse(baos);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected String buildUrl(BaseRequest request, String t) {
        return AccountSession.getInstance().getManager().buildGetRightIntroUrl(t);
    }
}
