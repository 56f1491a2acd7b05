/*
 * Executes a ModifyUserInfoRequest. buildUrl takes the modify-user-info URL from the session
 * manager and logs it. parseResponse reads the reply with UserInfoResultParser. Parse or read
 * errors are printed and give a null result.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class ModifyUserInfoTask extends HttpRequest {
    @Override
    protected ApiResult parseResponse(ByteArrayOutputStream output) {
        ApiResult result = null;

        try {
            result = new UserInfoResultParser().parse(output);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected String buildUrl(BaseRequest req, String content) {
        String url = AccountSession.getInstance().getManager().buildModifyUserInfoUrl(content);

        Logger.log("******url******", url);

        return url;
    }
}
