/*
 * Turns a store-list XML response into a ScriptListResult by walking pull-parser events from the
 * current position. Header elements set the status, return code, description, paging token and
 * counters on the result. Each script element is handed to ScriptDetail.parse and appended in
 * document order. Parsing stops at the closing result tag or at the end of the document, whichever
 * comes first.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ScriptListParser extends XmlResultParser
{

    public ScriptListParser()
    {
    }

    @Override
    public ApiResult parseResult(XmlPullParser xmlpullparser)
            throws IOException, XmlPullParserException
    {
        ScriptListResult scriptlistresult = new ScriptListResult();
        // Starts from the parser's current event rather than advancing, so the event the parser
        // already sits on is examined first.
        int i = xmlpullparser.getEventType();
        do
        {
            if(i == XmlPullParser.END_DOCUMENT)
                return scriptlistresult;
            String s = xmlpullparser.getName();
            // Integer fields are read with Integer.parseInt, so empty or non-numeric text throws
            // NumberFormatException out of this method; hasmore is true only for the exact text
            // "1".
            if(i == XmlPullParser.START_TAG)
            {
                // status, returncode and returndesc are matched case-sensitively; every other tag
                // in this chain ignores case.
                if("status".equals(s))
                    scriptlistresult.setStatus(XmlParserUtil.readElementText(xmlpullparser, s));
                else
                if("returncode".equals(s))
                    scriptlistresult.setReturnCode(XmlParserUtil.readElementText(xmlpullparser, s));
                else
                if("returndesc".equals(s))
                    scriptlistresult.setReturnDesc(XmlParserUtil.readElementText(xmlpullparser, s));
                else
                if("pgid".equalsIgnoreCase(s))
                    scriptlistresult.setToken(XmlParserUtil.readElementText(xmlpullparser, s));
                else
                if("total".equalsIgnoreCase(s))
                    scriptlistresult.setPageIndex(Integer.parseInt(XmlParserUtil.readElementText(xmlpullparser, s)));
                else
                if("pgcount".equalsIgnoreCase(s))
                    scriptlistresult.setPageCount(Integer.parseInt(XmlParserUtil.readElementText(xmlpullparser, s)));
                else
                if("pgsize".equalsIgnoreCase(s))
                    scriptlistresult.setPageSize(Integer.parseInt(XmlParserUtil.readElementText(xmlpullparser, s)));
                else
                if("hasmore".equalsIgnoreCase(s))
                    scriptlistresult.setHasMore("1".equals(XmlParserUtil.readElementText(xmlpullparser, s)));
                else
                if("page".equalsIgnoreCase(s))
                    scriptlistresult.setCurrentPage(Integer.parseInt(XmlParserUtil.readElementText(xmlpullparser, s)));
                else
                if("script".equalsIgnoreCase(s))
                    scriptlistresult.addScript(ScriptDetail.parse(xmlpullparser, s));
            }
            // Uses the name read before the element was consumed, so only a closing result tag
            // ends the loop; other end tags are passed over.
            if(i == XmlPullParser.END_TAG && "result".equalsIgnoreCase(s))
                break;
            i = xmlpullparser.next();
        } while(true);
        return scriptlistresult;
    }
}
