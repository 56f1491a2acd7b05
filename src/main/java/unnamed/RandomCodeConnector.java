package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class RandomCodeConnector extends HttpRequest {
    @Override
    protected ApiResult parseResponse(ByteArrayOutputStream output) {
        ApiResult result = null;
        try {
            result = new CaptchaResultParser().parse(output);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected String buildUrl(BaseRequest request, String prefix) {
        // Signed with buildSignedUrl, unlike the getSignedUrl call in UserInfoConnector.
        String url = AppContext.getInstance().getManager().buildSignedUrl(prefix);
        Logger.log("****rcode********", url);
        return url;
    }
}
