package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 用户信息及彩铃开通状态
 */
public class RingStatusUserInfo extends BaseUserInfo {
    /**
     * 普通铃音开通状态: '0':关闭状态 '1':开启状态
     */
    private String ringStatus;

    /**
     * DIY铃音开通状态 '1':开启状态 '2':关闭状态，'0' 也视为有效状态
     */
    private String diyRingStatus;

    /**
     * 默认铃音数据
     */
    private RingDetail defaultRing = new RingDetail();

    /**
     * Reads from the current position until the end tag "userinfo" (ignoring case) or the end of
     * the document. The tags id, ringname, categoryname and createdtime fill the default ring
     * wherever they appear before that end tag. A "defaultring" wrapper is not required.
     */
    public static RingStatusUserInfo parse(XmlPullParser xpp) throws IOException, XmlPullParserException {
        final RingStatusUserInfo userInfo = new RingStatusUserInfo();
        int eventCode = xpp.getEventType();
        while (eventCode != XmlPullParser.END_DOCUMENT) {
            String name = xpp.getName();

            if (name != null) {
                if (eventCode == XmlPullParser.START_TAG) {

                    if ("caller".equalsIgnoreCase(name)) {
                        userInfo.setCaller(XmlParserUtil.readElementText(xpp, name));
                    } else if ("nickname".equalsIgnoreCase(name)) {
                        userInfo.setNickname(XmlParserUtil.readElementText(xpp, name));
                    } else if ("level".equalsIgnoreCase(name)) {
                        userInfo.setLevel(XmlParserUtil.readElementText(xpp, name));
                    } else if ("leveldesc".equalsIgnoreCase(name)) {
                        userInfo.setLevelDesc(XmlParserUtil.readElementText(xpp, name));
                    } else if ("picurl".equalsIgnoreCase(name)) {
                        userInfo.setPicUrl(XmlParserUtil.readElementText(xpp, name));
                    } else if ("ringstatus".equalsIgnoreCase(name)) {
                        userInfo.setRingStatus(XmlParserUtil.readElementText(xpp, name));
                    } else if ("diyringstatus".equalsIgnoreCase(name)) {
                        userInfo.setDiyRingStatus(XmlParserUtil.readElementText(xpp, name));
                    } else if ("id".equalsIgnoreCase(name)) {
                        userInfo.setDefaultRingId(XmlParserUtil.readElementText(xpp, name));
                    } else if ("ringname".equalsIgnoreCase(name)) {
                        userInfo.setDefaultRingName(XmlParserUtil.readElementText(xpp, name));
                    } else if ("categoryname".equalsIgnoreCase(name)) {
                        userInfo.setDefaultRingCategory(XmlParserUtil.readElementText(xpp, name));
                    } else if ("createdtime".equalsIgnoreCase(name)) {
                        userInfo.setDefaultRingCreatedTime(XmlParserUtil.readElementText(xpp, name));
                    }

                } else if (eventCode == XmlPullParser.END_TAG) {
                    if ("userinfo".equalsIgnoreCase(name)) {
                        return userInfo;
                    }
                }
            }

            eventCode = xpp.next();
        }

        return userInfo;
    }

    /**
     * Reads the inherited field directly.
     */
    @Override
    public String getCaller() {
        return caller;
    }

    @Override
    public void setCaller(String caller) {
        this.caller = caller;
    }

    /**
     * Writes the child elements only; the caller supplies the "userinfo" wrapper. The default ring
     * fields are nested in "defaultring". parse matches them by inner tag name, so they still read
     * back.
     */
    public void writeTo(XmlSerializer s) throws IOException {
        ConfigXml.writeTextTag(s, caller, "caller");
        ConfigXml.writeTextTag(s, nickname, "nickname");
        ConfigXml.writeTextTag(s, level, "level");
        ConfigXml.writeTextTag(s, levelDesc, "leveldesc");
        ConfigXml.writeTextTag(s, picUrl, "picurl");
        ConfigXml.writeTextTag(s, ringStatus, "ringstatus");
        ConfigXml.writeTextTag(s, diyRingStatus, "diyringstatus");

        s.startTag("", "defaultring");
        if (defaultRing != null) {
            ConfigXml.writeTextTag(s, defaultRing.id, "id");
            ConfigXml.writeTextTag(s, defaultRing.ringName, "ringname");
            ConfigXml.writeTextTag(s, defaultRing.categoryName, "categoryname");
            ConfigXml.writeTextTag(s, defaultRing.createdTime, "createdtime");
        }
        s.endTag("", "defaultring");
    }

    /**
     * Ring status uses "1" for on and "0" for off.
     */
    public void setRingStatusFlag(boolean isOn) {
        setRingStatus(isOn ? "1" : "0");
    }

    /**
     * DIY status uses "2", not "0", for off. setDiyRingStatusFlag(false) stores "2", so
     * isDiyRingStatusValid() then returns false.
     */
    public void setDiyRingStatusFlag(boolean isOn) {
        setDiyRingStatus(isOn ? "1" : "2");
    }

    public String getRingStatus() {
        return ringStatus;
    }

    public void setRingStatus(String ringStatus) {
        this.ringStatus = ringStatus;
    }

    public void setDiyRingStatus(String diyRingStatus) {
        this.diyRingStatus = diyRingStatus;
    }

    /**
     * True only for "1"; null or any other value counts as off.
     */
    public boolean isRingStatusOn() {
        return "1".equals(ringStatus);
    }

    public String getDiyRingStatus() {
        return diyRingStatus;
    }

    public void setDefaultRingId(String id) {
        defaultRing.id = id;
    }

    public void setDefaultRingName(String ringName) {
        defaultRing.ringName = ringName;
    }

    /**
     * True for "1" or "0". "2" (what the off flag stores), null and every other value give false.
     */
    public boolean isDiyRingStatusValid() {
        return "1".equals(diyRingStatus) || "0".equalsIgnoreCase(diyRingStatus);
    }

    public void setDefaultRingCategory(String categoryName) {
        defaultRing.categoryName = categoryName;
    }

    public void setDefaultRingCreatedTime(String createdTime) {
        defaultRing.createdTime = createdTime;
    }
}
