package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Executor for GetRightIntroRequest (getrightintro.aspx). No caller reads more than the status,
 * so the plain result parser reads it.
 */
public class GetRightIntroTask extends HttpRequest {
    @Override
    protected ApiResult parseResponse(ByteArrayOutputStream baos) {
        // Parse errors are only printed, so the listener gets null for a malformed reply.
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
    protected String buildUrl(BaseRequest request, String t) {
        return AccountSession.getInstance().getManager().buildGetRightIntroUrl(t);
    }
}
