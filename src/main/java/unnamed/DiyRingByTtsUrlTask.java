/*
 * Follows the same flow as DiyRingByTtsTask except that the URL comes from buildDiyRingByTtsV2Url.
 * The session manager wraps the base string, the URL is logged to Logger and DebugLog, and
 * TtsResultParser reads the reply. A parse or read error is printed and gives a null result.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class DiyRingByTtsUrlTask extends HttpRequest {
    @Override
    protected ApiResult parseResponse(ByteArrayOutputStream baos) {
        ApiResult result = null;
        try {
            result = new TtsResultParser().parse(baos);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected String buildUrl(BaseRequest request, String baseUrl) {
        String url = AccountSession.getInstance().getManager().buildDiyRingByTtsV2Url(baseUrl);
        Logger.log("********url**********",url);
        DebugLog.log("diy ring tts: url = " + url);
        return url;
    }
}
