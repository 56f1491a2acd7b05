package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Executor for ReleaseTextRequest (releasescriptbytext.aspx); the reply is a ScriptResult.
 */
public class ReleaseTextConnector extends HttpRequest {
    @Override
    protected ApiResult parseResponse(ByteArrayOutputStream baos) {
        // Parse errors are only printed, so the listener gets null for a malformed reply.
        ApiResult result = null;
        try {
            result = new ReleaseScriptResultParser().parse(baos);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected String buildUrl(BaseRequest request, String t) {
        return AccountSession.getInstance().getManager().buildReleaseScriptByTextUrl(t);
    }
}
