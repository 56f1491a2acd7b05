/*
 * Turns a category query response into a SoundCategoryResult. Each event is checked in turn, and
 * status, return and paging elements are copied onto the result. Every soundcategory element is
 * handed to SoundCategory.parse, which returns on that element's closing tag, so the next() at the
 * bottom of the loop steps past it. The walk ends at the closing result tag, or at the end of the
 * document with what has been gathered.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoundCategoryParser extends XmlResultParser {

    @Override
    protected ApiResult parseResult(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        SoundCategoryResult result = new SoundCategoryResult();
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            switch (event) {
                case XmlPullParser.START_TAG:
                    // Only status and returndesc are matched case-sensitively; the other tag names
                    // ignore case.
                    if ("status".equals(name)) {
                        String status = XmlParserUtil.readElementText(parser, "status");
                        result.setStatus(status);
                    }

                    else if ("returndesc".equals(name)) {
                        String returnCode = XmlParserUtil.readElementText(parser, "returndesc");
                        result.setReturnCode(returnCode);
                    }

                    else if ("returncode".equalsIgnoreCase(name)) {
                        String returnDesc = XmlParserUtil.readElementText(parser, name);
                        result.setReturnDesc(returnDesc);
                    }

                    else if ("pgid".equalsIgnoreCase(name)) {
                        String token = XmlParserUtil.readElementText(parser, "pgid");
                        result.setToken(token);
                    }

                    else if ("pgcount".equalsIgnoreCase(name)) {
                        String text = XmlParserUtil.readElementText(parser, "pgcount");
                        // Integer.valueOf(...).intValue() behaves like parseInt: empty or
                        // non-numeric text throws NumberFormatException and aborts the parse.
                        result.setPageCount(Integer.valueOf(text).intValue());
                    }

                    else if ("page".equalsIgnoreCase(name)) {
                        String text = XmlParserUtil.readElementText(parser, "page");
                        result.setCurrentPage(Integer.valueOf(text).intValue());
                    }

                    else if ("total".equalsIgnoreCase(name)) {
                        String text = XmlParserUtil.readElementText(parser, "total");
                        result.setPageIndex(Integer.valueOf(text).intValue());
                    }

                    else if ("soundcategory".equalsIgnoreCase(name)) {
                        result.addCategory(SoundCategory.parse(parser, name));
                    }
                    break;
                case XmlPullParser.END_TAG:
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
