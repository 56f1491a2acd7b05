/*
 * Runs a delete-work call. buildUrl asks the account session's manager to wrap the base request
 * string into the delete-work URL and logs the result. parseResponse reads the reply with
 * XmlResultParser. A parse or read error is printed and produces a null result, so callers must
 * handle null.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class DeleteWorkTask extends HttpRequest {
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
        String url = AccountSession.getInstance().getManager().buildDeleteWorkUrl(baseUrl);
        Logger.log("********url**********",url);
        return url;
    }
}
