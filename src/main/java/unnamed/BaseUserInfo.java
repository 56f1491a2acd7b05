package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BaseUserInfo implements Serializable {
    private transient Bitmap avatar = null;
    public String caller;
    public String level;
    public String levelDesc;
    public String nickname;
    public String picUrl;
    public String youTuNo;
    public String youTuType;

    public BaseUserInfo() {
    }

    /**
     * Reads profile tags from the parser's current position until the end tag named endTag, or
     * "baseuserinfo" when endTag is null. Names match ignoring case. Unknown tags are skipped, and
     * missing ones leave their fields null.
     */
    public static final BaseUserInfo parseUserInfo(XmlPullParser parser, String endTag) throws IOException, XmlPullParserException {
        BaseUserInfo userInfo = new BaseUserInfo();
        int eventType = parser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            String tagName = parser.getName();
            // Text and other nameless events are skipped before the switch.
            if (tagName != null) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("caller".equalsIgnoreCase(tagName)) {
                            userInfo.setCaller(XmlParserUtil.readElementText(parser, tagName));
                        } else if ("nickname".equalsIgnoreCase(tagName)) {
                            userInfo.setNickname(XmlParserUtil.readElementText(parser, tagName));
                        } else if ("level".equalsIgnoreCase(tagName)) {
                            userInfo.setLevel(XmlParserUtil.readElementText(parser, tagName));
                        } else if ("leveldesc".equalsIgnoreCase(tagName)) {
                            userInfo.setLevelDesc(XmlParserUtil.readElementText(parser, tagName));
                        } else if ("picurl".equalsIgnoreCase(tagName)) {
                            userInfo.setPicUrl(XmlParserUtil.readElementText(parser, tagName));
                        } else if ("youtuno".equalsIgnoreCase(tagName)) {
                            userInfo.youTuNo = XmlParserUtil.readElementText(parser, tagName);
                        } else if ("yoututype".equalsIgnoreCase(tagName)) {
                            userInfo.youTuType = XmlParserUtil.readElementText(parser, tagName);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Returns at the matching end tag. If END_DOCUMENT comes first, whatever
                        // was read so far is returned.
                        if ((endTag == null && "baseuserinfo".equalsIgnoreCase(tagName)) || (endTag != null && endTag.equalsIgnoreCase(tagName))) {
                            return userInfo;
                        }
                        break;
                }
            }
            eventType = parser.next();
        }
        return userInfo;
    }

    /**
     * Copies caller, nickname, level, levelDesc and picUrl. youTuNo, youTuType and avatar start
     * unset.
     */
    public BaseUserInfo(BaseUserInfo info) {
        this.caller = info.caller;
        this.nickname = info.nickname;
        this.level = info.level;
        this.levelDesc = info.levelDesc;
        this.picUrl = info.picUrl;
    }

    public String getCaller() {
        return this.caller;
    }

    public void setAvatar(Bitmap avatar) {
        this.avatar = avatar;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Falls back to the masked caller when nickname is null or blank. It can then return null if
     * caller is not 11 characters.
     */
    public String getDisplayName() {
        if (this.nickname == null || "".equals(this.nickname.trim())) {
            return getMaskedCaller();
        }
        return this.nickname;
    }

    public void setLevelDesc(String levelDesc) {
        this.levelDesc = levelDesc;
    }

    /**
     * Masks only a trimmed caller of exactly 11 characters, keeping the first three and last four:
     * "12345678901" becomes "123****8901". Any other caller gives null.
     */
    public String getMaskedCaller() {
        if (this.caller != null && this.caller.trim().length() == 11) {
            String trimmed = this.caller.trim();
            return trimmed.substring(0, 3) + "****" + trimmed.substring(7);
        }
        return null;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
