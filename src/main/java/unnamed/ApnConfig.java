/*
 * Loads on/off flags for connection types from the bundled apn XML resource and answers whether a
 * given type is enabled. load gets the parser from resources, and parseApns walks its events,
 * storing one Boolean per recognised tag under a lowercase key. isApnEnabled looks a type up
 * case-insensitively and treats a null, unknown or failed lookup as enabled. getInstance creates
 * one shared instance lazily, and reset drops it, so the next getInstance starts with an empty map
 * that needs load again.
 */
package unnamed;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.iflytek.shring.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ApnConfig {
    /**
     * Public and lazily assigned; reset sets it back to null without clearing the old instance's
     * map, so callers still holding that instance keep its values.
     */
    public static ApnConfig instance;
    /**
     * Keys are always lowercase connection names and values are Boolean; isApnEnabled reads a key
     * that is absent here as enabled.
     */
    private Map apnMap = new HashMap();

    public static ApnConfig getInstance() {
        if (instance == null) {
            instance = new ApnConfig();
        }
        return instance;
    }

    /**
     * Walks events until END_DOCUMENT or the closing apns tag, whichever comes first, skipping
     * events with no name such as text. Tag names match case-insensitively, and a repeated tag
     * overwrites the earlier value.
     */
    private void parseApns(XmlPullParser parser) throws IOException, XmlPullParserException {
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            boolean isEnable;
            String nodeName = parser.getName();
            if (nodeName != null) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // The g3wap and g3net tags are stored under the keys 3gwap and 3gnet, so
                        // lookups must use those keys, not the tag names. Boolean.parseBoolean
                        // gives true only for the text true in any letter case; anything else,
                        // e.g. yes or empty, gives false.
                        if ("g3wap".equalsIgnoreCase(nodeName)) {
                            isEnable = Boolean.parseBoolean(XmlParserUtil.readElementText(parser, "g3wap"));
                            apnMap.put("3gwap", isEnable);
                        } else if ("g3net".equalsIgnoreCase(nodeName)) {
                            isEnable = Boolean.parseBoolean(XmlParserUtil.readElementText(parser, "g3net"));
                            apnMap.put("3gnet", isEnable);
                        } else if ("uniwap".equalsIgnoreCase(nodeName)) {
                            isEnable = Boolean.parseBoolean(XmlParserUtil.readElementText(parser, "uniwap"));
                            apnMap.put("uniwap", isEnable);
                        } else if ("uninet".equalsIgnoreCase(nodeName)) {
                            isEnable = Boolean.parseBoolean(XmlParserUtil.readElementText(parser, "uninet"));
                            apnMap.put("uninet", isEnable);
                        } else if ("cmwap".equalsIgnoreCase(nodeName)) {
                            isEnable = Boolean.parseBoolean(XmlParserUtil.readElementText(parser, "cmwap"));
                            apnMap.put("cmwap", isEnable);
                        } else if ("cmnet".equalsIgnoreCase(nodeName)) {
                            isEnable = Boolean.parseBoolean(XmlParserUtil.readElementText(parser, "cmnet"));
                            apnMap.put("cmnet", isEnable);
                        } else if ("ctwap".equalsIgnoreCase(nodeName)) {
                            isEnable = Boolean.parseBoolean(XmlParserUtil.readElementText(parser, "ctwap"));
                            apnMap.put("ctwap", isEnable);
                        } else if ("ctnet".equalsIgnoreCase(nodeName)) {
                            isEnable = Boolean.parseBoolean(XmlParserUtil.readElementText(parser, "ctnet"));
                            apnMap.put("ctnet", isEnable);
                        } else if ("wifi".equalsIgnoreCase(nodeName)) {
                            isEnable = Boolean.parseBoolean(XmlParserUtil.readElementText(parser, "wifi"));
                            apnMap.put("wifi", isEnable);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("apns".equalsIgnoreCase(nodeName)) {
                            return;
                        }
                        break;
                }
            }
            eventType = parser.next();
        }
    }

    /**
     * XML and IO errors are only printed, so a malformed resource leaves whatever entries were
     * stored before the failure; the finally block closes the parser whether parsing succeeded or
     * threw.
     */
    public void load(Context context) {
        XmlResourceParser parser = context.getResources().getXml(R.xml.apn);
        try {
            parseApns(parser);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
    }

    /**
     * For example, with cmnet=false loaded, CMNET is lowercased to cmnet and yields false. An
     * unloaded type such as foo gets null from the map, unboxing that null throws, and the caught
     * exception leaves the default true.
     */
    public boolean isApnEnabled(String apnType) {
        boolean isEnabled = true;
        try {
            if (apnType == null) {
                isEnabled = true;
            } else {
                isEnabled = ((Boolean) apnMap.get(apnType.toLowerCase())).booleanValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnabled;
    }

    public void reset() {
        instance = null;
    }
}
