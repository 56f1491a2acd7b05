/*
 * Executes a ScriptOptRequest. The URL comes from the session manager's script-operation builder
 * and is logged. The reply is parsed by ScriptResultParser. The constructor stores the request
 * type it is given. Parse or read failures are printed and return null.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class ScriptOptTask extends HttpRequest {

    /**
     * 请求的type；
     */
    private int requestType = -1;

    public ScriptOptTask(int requestType) {
        this.requestType = requestType;
    }

    @Override
    protected ApiResult parseResponse(ByteArrayOutputStream output) {
        ApiResult result = null;

        try {
            result = new ScriptResultParser().parse(output);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected String buildUrl(BaseRequest req, String content) {
        String url = AccountSession.getInstance().getManager().buildOperatingScriptUrl(content);

        Logger.log("******url******", url);

        return url;
    }
}
