/*
 * Runs the query-help call. buildUrl has the session manager build the help URL from the base
 * string and logs it. parseResponse reads the reply with HelpContentParser, and it returns null
 * after printing the error if parsing or reading fails.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class QueryHelpTask extends HttpRequest {
    @Override
    protected ApiResult parseResponse(ByteArrayOutputStream baos) {
        ApiResult result = null;
        try {
            result = new HelpContentParser().parse(baos);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected String buildUrl(BaseRequest request, String baseUrl) {
        String url = AccountSession.getInstance().getManager().buildQueryHelpUrl(baseUrl);
        Logger.log("********url**********",url);
        return url;
    }
}
