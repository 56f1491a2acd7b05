package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Executor for ScriptRequest: the page is the request's content name, the reply a
 * StorableScriptListResult.
 */
public class ScriptHttpRequest extends HttpRequest {
    private String page;

    public ScriptHttpRequest(String page) {
        this.page = page;
    }

    @Override
    protected ApiResult parseResponse(ByteArrayOutputStream baos) {
        // Parse errors are only printed, so the listener gets null for a malformed reply.
        ApiResult result = null;
        try {
            result = new StorableScriptListParser().parse(baos);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected String buildUrl(BaseRequest request, String t) {
        return AccountSession.getInstance().getManager().buildPageUrl(page, t);
    }
}
