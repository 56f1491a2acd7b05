/*
 * Pairs a user's ring status with the ring-service settings and exposes null-safe getters over
 * both: booleans fall back to false and strings to null when a part is missing. parse fills both
 * parts in sequence from one parser. writeTo emits a "userinfo" and a "ringbussnessinfo" element
 * each time.
 */
package unnamed;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class UserRingProfile implements Serializable {
    private RingStatusUserInfo userInfo;
    private RingBusinessInfo ringBusinessInfo;

    /**
     * Order matters. RingStatusUserInfo.parse stops at the end of "userinfo", and RingBusinessInfo.parse
     * then continues from that point to the end of "ringbussnessinfo".
     */
    public static final UserRingProfile parse(XmlPullParser xpp) throws IOException, XmlPullParserException {
        final UserRingProfile userRingProfile = new UserRingProfile();
        userRingProfile.setUserInfo(RingStatusUserInfo.parse(xpp));
        // A null terminate tag makes RingBusinessInfo.parse stop at the closing
        // "ringbussnessinfo". If that element is missing, it reads on to end of document.
        userRingProfile.setRingBusinessInfo(RingBusinessInfo.parse(xpp, null));

        return userRingProfile;
    }

    public RingStatusUserInfo getUserInfo() {
        return userInfo;
    }

    public void setRingBusinessInfo(RingBusinessInfo ringBusinessInfo) {
        this.ringBusinessInfo = ringBusinessInfo;
    }

    public void setUserInfo(RingStatusUserInfo ui) {
        userInfo = ui;
    }

    /**
     * Creates an empty user part on demand, so a phone number can be recorded before any reply has
     * been parsed.
     */
    public void setUserCaller(String caller) {
        if (userInfo == null) {
            userInfo = new RingStatusUserInfo();
        }
        userInfo.setCaller(caller);
    }

    public void writeTo(XmlSerializer s) throws IOException {
        // Both wrapper elements are written even when a part is null, so the output keeps the same
        // shape and the null part's element is simply empty.
        s.startTag("", "userinfo");
        if (userInfo != null) {
            userInfo.writeTo(s);
        }
        s.endTag("", "userinfo");

        s.startTag("", "ringbussnessinfo");
        if (ringBusinessInfo != null) {
            ringBusinessInfo.writeTo(s);
        }
        s.endTag("", "ringbussnessinfo");
    }

    public boolean isDiyRingStatusValid() {
        return userInfo != null ? userInfo.isDiyRingStatusValid() : false;
    }

    public boolean isRingStatusOn() {
        return userInfo != null ? userInfo.isRingStatusOn() : false;
    }

    public String getCaller() {
        return userInfo != null ? userInfo.getCaller() : null;
    }

    public String getLevel() {
        return userInfo != null ? userInfo.getPicUrl() : null;
    }

    public Permission getPermission() {
        return ringBusinessInfo != null ? ringBusinessInfo.getPermission() : null;
    }

    public String getOpenRingtoneType() {
        return ringBusinessInfo != null ? ringBusinessInfo.getOpenRingtoneType() : null;
    }

    public String getOpenRingtoneTypeDesc() {
        return ringBusinessInfo != null ? ringBusinessInfo.getOpenRingtoneTypeDesc() : null;
    }

    public boolean isRingSetable() {
        return ringBusinessInfo != null ? ringBusinessInfo.isRingSetable() : false;
    }

    public String getRingStatus() {
        return userInfo != null ? userInfo.getRingStatus() : null;
    }

    public String getDiyRingStatus() {
        return userInfo != null ? userInfo.getDiyRingStatus() : null;
    }

    public String getDiyFee() {
        return ringBusinessInfo != null ? ringBusinessInfo.getDiyFee() : null;
    }
}
