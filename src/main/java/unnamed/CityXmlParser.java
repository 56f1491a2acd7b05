/*
 * Reads the city XML resource into a list of Province items, each holding its name and City
 * entries in document order. A province tag starts a new Province, and the name and city tags that
 * follow fill it in. Parsing stops at the closing result tag or at the end of the document.
 */
package unnamed;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.iflytek.shring.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CityXmlParser {
    /**
     * Every name and city tag must come after a province tag, since curProvince stays null until
     * the first one. These tag names match case-sensitively, while the closing result tag matches
     * case-insensitively. Parse errors propagate to the caller.
     */
    public static final List parseCities(Context context) throws IOException, XmlPullParserException {
        Province curProvince = null;
        List dataList = new ArrayList();
        XmlResourceParser parser = context.getResources().getXml(R.xml.city);
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String nodeName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("province".equals(nodeName)) {
                        curProvince = new Province();
                        dataList.add(curProvince);
                    } else if ("name".equals(nodeName)) {
                        curProvince.name = XmlParserUtil.readElementText(parser, nodeName);
                    } else if ("city".equals(nodeName)) {
                        curProvince.addCity(XmlParserUtil.readElementText(parser, nodeName));
                    }
                    break;
            }

            switch (eventType) {
                case XmlPullParser.END_TAG:
                    if ("result".equalsIgnoreCase(nodeName)) {
                        return dataList;
                    }
                    break;
            }
            eventType = parser.next();
        }
        return dataList;
    }
}
