/*
 * Parses a paged dynamics-list XML result into a DymListResponse. Header elements set the status,
 * token and paging numbers, and each dym element is parsed by DymItem.parse and appended in order.
 * It overrides parseResult of XmlResultParser. DymListResponse.toXml writes the same tags, so its
 * output reads back into the same fields.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DymListParser extends XmlResultParser {
    @Override
    protected ApiResult parseResult(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        DymListResponse response = new DymListResponse();
        int eventType  = parser.getEventType();
        String tagName = null;
        DymItem dymItem = null;
        while(eventType != XmlPullParser.END_DOCUMENT){
            tagName = parser.getName();
            // Unlike the child parsers, this loop does not skip nameless events; the switch passes
            // over them because only start and end tags are handled.
            switch(eventType){
            case XmlPullParser.START_TAG:
                // status, returncode and returndesc are matched with case, the remaining tags
                // ignoring case.
                if("status".equals(tagName)){
                    response.setStatus(XmlParserUtil.readElementText(parser, tagName));
                }else if("returncode".equals(tagName)){
                    response.setReturnDesc(XmlParserUtil.readElementText(parser, tagName));
                }else if("returndesc".equals(tagName)){
                    response.setReturnCode(XmlParserUtil.readElementText(parser, tagName));
                }else if("pgid".equalsIgnoreCase(tagName)){
                    response.setToken(XmlParserUtil.readElementText(parser, tagName));
                }else if("total".equalsIgnoreCase(tagName)){
                    // Integer.parseInt throws NumberFormatException for an empty or non-numeric
                    // value, and that exception propagates out of parseResult.
                    response.setPageIndex(Integer.parseInt(XmlParserUtil.readElementText(parser, tagName)));
                }else if("pgcount".equalsIgnoreCase(tagName)){
                    response.setPageCount(Integer.parseInt(XmlParserUtil.readElementText(parser, tagName)));
                }else if("pgsize".equalsIgnoreCase(tagName)){
                    response.setPageSize(Integer.parseInt(XmlParserUtil.readElementText(parser, tagName)));
                }else if("page".equalsIgnoreCase(tagName)){
                    response.setCurrentPage(Integer.parseInt(XmlParserUtil.readElementText(parser, tagName)));
                }else if("dym".equalsIgnoreCase(tagName)){
                    dymItem = DymItem.parse(parser, tagName);
                    response.addDym(dymItem);
                }
                break;
    
            case XmlPullParser.END_TAG:
                // Parsing stops at the closing result tag, so anything after it is not read.
                if("result".equalsIgnoreCase(tagName)){
                    return response;
                }
                break;
            }
            eventType = parser.next();
        }
    
        return response;
    }
}
