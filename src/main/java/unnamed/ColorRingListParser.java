/*
 * Builds a paged color ring list from a result response. The loop inspects each event and copies
 * the status, return and paging elements onto the result. Each colorringwork element goes to
 * ColorRing.parse, which reads that ring's children and returns on its closing tag, so the next()
 * at the bottom moves past it. Parsing stops at the closing result tag, or at the end of the
 * document with whatever has been gathered.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ColorRingListParser extends XmlResultParser {
    @Override
    protected ApiResult parseResult(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        ColorRingListResult result = new ColorRingListResult();
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            switch (event) {
                case XmlPullParser.START_TAG:
                    // status and returndesc are matched case-sensitively, while every later tag
                    // name is matched ignoring case.
                    if ("status".equals(name)) {
                        String status = XmlParserUtil.readElementText(parser, name);
                        result.setStatus(status);
                    }

                    else if ("returndesc".equals(name)) {
                        String returnCode = XmlParserUtil.readElementText(parser, name);
                        result.setReturnCode(returnCode);
                    }

                    else if ("pgid".equalsIgnoreCase(name)) {
                        String token = XmlParserUtil.readElementText(parser, name);
                        result.setToken(token);
                    }

                    else if ("pgcount".equalsIgnoreCase(name)) {
                        // Paging counts go through Integer.parseInt, so empty, missing or
                        // non-numeric text throws NumberFormatException and ends the whole parse.
                        String text = XmlParserUtil.readElementText(parser, name);
                        result.setPageCount(Integer.parseInt(text));
                    }

                    else if ("total".equalsIgnoreCase(name)) {
                        String text = XmlParserUtil.readElementText(parser, name);
                        result.setPageIndex(Integer.parseInt(text));
                    }

                    else if ("pgsize".equalsIgnoreCase(name)) {
                        String text = XmlParserUtil.readElementText(parser, name);
                        result.setPageSize(Integer.parseInt(text));
                    }

                    else if ("page".equalsIgnoreCase(name)) {
                        String text = XmlParserUtil.readElementText(parser, name);
                        result.setCurrentPage(Integer.parseInt(text));
                    }

                    else if ("returncode".equalsIgnoreCase(name)) {
                        String text = XmlParserUtil.readElementText(parser, name);
                        result.setReturnDesc(text);
                    }

                    else if ("colorringwork".equalsIgnoreCase(name)) {
                        // Ring children such as id, name and time are read inside ColorRing.parse,
                        // so they are never taken for result-level tags here.
                        ColorRing ring = ColorRing.parse(parser, name);
                        result.addRing(ring);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Start and end tag events always carry a name, so these branches need no null
                    // check.
                    if ("result".equalsIgnoreCase(name))
                        return result;
                    break;
                default:
                    break;
            }
            event = parser.next();
        }
        return result;
    }
}
