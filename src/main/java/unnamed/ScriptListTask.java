/*
 * Executes a script-list request: the endpoint is chosen from the query type given at
 * construction, and the response body is parsed with a new ScriptListParser.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class ScriptListTask extends HttpRequest
{

    public ScriptListTask(int i)
    {
        queryType = i;
    }

    @Override
    protected ApiResult parseResponse(ByteArrayOutputStream bytearrayoutputstream)
    {
        ApiResult httpresponse = null;
        try
        {
            httpresponse = new ScriptListParser().parse(bytearrayoutputstream);
            new String(bytearrayoutputstream.toByteArray());
        }
        catch(XmlPullParserException xmlpullparserexception)
        {
            xmlpullparserexception.printStackTrace();
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        return httpresponse;
    }

    @Override
    protected String buildUrl(BaseRequest baserequest, String s)
    {
        String s1 = null;
        // 0 maps to queryscriptinfov2 and 1 to querystorelistv2, matching ScriptListRequest's mode
        // values.
        switch(queryType)
        {
        case 0:
            s1 = "queryscriptinfov2";
            break;
        case 1:
            s1 = "querystorelistv2";
            break;
        // Any other queryType leaves s1 null when it is passed to buildPageUrl.
        default:
            break;
        }
        String s2 = AccountSession.getInstance().getManager().buildPageUrl(s1, s);
        Logger.log("****url****", s2);
        return s2;
    }

    private int queryType;
}
