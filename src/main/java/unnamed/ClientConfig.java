/*
 * Holds app-wide client settings. Each setting starts from its field default and is overwritten
 * when load finds a matching tag in the client_config XML resource. parseConfig walks the
 * pull-parser events and converts each recognised tag's text to a boolean, int, float or string,
 * which the getters then expose; getRingMaxLength instead reads a string resource on its first
 * call. getInstance creates the single instance lazily, and reset discards it, so the next
 * getInstance returns defaults until load is called again.
 */
package unnamed;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.iflytek.shring.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ClientConfig {
    /**
     * Created on the first getInstance call and cleared by reset; objects already handed out keep
     * their loaded values.
     */
    private static ClientConfig instance = null;
    /**
     * -1 marks a value not yet read; getRingMaxLength fills it from a string resource, not from
     * the XML.
     */
    private int ringMaxLength = -1;
    private boolean checkApn = false;
    private int ringDeltat = 0;
    private boolean isDebug = false;
    /**
     * Defaults like this one survive when the XML has no matching tag, e.g. getHttpProxyPort
     * returns 8041 if no http_proxy_port tag appears.
     */
    private int httpProxyPort = 8041;
    private int splashTimeout = 30000;
    /**
     * Stays null unless a folder tag is present, so getFolder can return null.
     */
    private String folder = null;
    private float energyRatio = 0.5f;
    /**
     * Set only while parsing a version tag; otherwise it keeps this default.
     */
    private StyleType style = StyleType.Standard;
    private int version = 0;
    private boolean loginOnClient = false;
    private int uploadLogInterval = 1440;
    private boolean supportRingDaychange = true;
    private boolean regdiyIfNotRingUserNoInterface = false;
    private boolean supportSetRingRing = false;
    private boolean supportPlayRingRing = false;
    private boolean logEnabled = true;
    private boolean supportSingTts = false;
    private boolean supportDelWork = false;
    private boolean supportTtsCache = false;
    private boolean supportPushInfo = false;
    private boolean supportMyWorkCheckStatus = false;
    private boolean outputLog = false;
    private boolean supportRefreshCollect = false;
    private boolean useCustomToast = false;
    private boolean showHelp = false;
    private boolean supportVoiceSkin = true;
    private boolean supportScriptItemContextMenu = false;
    private boolean supportWeixinFriends = true;
    private boolean supportWeixinCircle = true;
    private boolean supportSyncStoreList = false;
    private boolean amShowDiyStatus = false;

    /**
     * Private, so instances come only from getInstance.
     */
    private ClientConfig() {
    }

    public static ClientConfig getInstance() {
        if (instance == null) {
            instance = new ClientConfig();
        }
        return instance;
    }

    /**
     * Loops until END_DOCUMENT or the closing config tag, skipping events without a name such as
     * text. A repeated tag overwrites the earlier value, and unrecognised tags are ignored.
     */
    private void parseConfig(XmlPullParser parser) throws IOException, XmlPullParserException {
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String nodeName = parser.getName();
            if (nodeName != null) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Tags match case-insensitively, so CheckApn works like checkapn.
                        // Boolean.parseBoolean yields true only for the text true in any letter
                        // case; anything else, e.g. 1 or yes, gives false.
                        if ("checkapn".equalsIgnoreCase(nodeName)) {
                            checkApn = Boolean.parseBoolean(XmlParserUtil.readElementText(parser, nodeName));
                        } else if ("ring_deltat".equalsIgnoreCase(nodeName)) {
                            // Integer.parseInt throws NumberFormatException on non-numeric text
                            // such as 10ms. load does not catch it, so it reaches load's caller,
                            // and settings from later tags are not applied.
                            ringDeltat = Integer.parseInt(XmlParserUtil.readElementText(parser, nodeName));
                        } else if ("is_debug".equalsIgnoreCase(nodeName)) {
                            isDebug = Boolean.parseBoolean(XmlParserUtil.readElementText(parser, nodeName));
                        } else if ("http_proxy_port".equalsIgnoreCase(nodeName)) {
                            httpProxyPort = Integer.parseInt(XmlParserUtil.readElementText(parser, nodeName));
                        } else if ("splash_timeout".equalsIgnoreCase(nodeName)) {
                            splashTimeout = Integer.parseInt(XmlParserUtil.readElementText(parser, nodeName));
                        } else if ("folder".equalsIgnoreCase(nodeName)) {
                            // The element text is stored unchanged.
                            folder = XmlParserUtil.readElementText(parser, nodeName);
                        } else if ("energy_ratio".equalsIgnoreCase(nodeName)) {
                            // Float.parseFloat also throws NumberFormatException on bad text, e.g.
                            // half, and load does not catch it either.
                            energyRatio = Float.parseFloat(XmlParserUtil.readElementText(parser, nodeName));
                        } else if ("version".equalsIgnoreCase(nodeName)) {
                            version = Integer.parseInt(XmlParserUtil.readElementText(parser, nodeName));
                            // Both branches pick Standard, the only StyleType constant, so style
                            // is Standard whatever the version value.
                            if (version == 0) {
                                style = StyleType.Standard;
                            } else {
                                style = StyleType.Standard;
                            }
                        } else if ("login_on_client".equalsIgnoreCase(nodeName)) {
                            loginOnClient = Boolean.parseBoolean(XmlParserUtil.readElementText(parser, nodeName));
                        } else if ("support_ring_daychange".equalsIgnoreCase(nodeName)) {
                            supportRingDaychange = Boolean.parseBoolean(XmlParserUtil.readElementText(parser, nodeName));
                        } else if ("regdiy_if_notringuser_nointerface".equalsIgnoreCase(nodeName)) {
                            regdiyIfNotRingUserNoInterface = Boolean.parseBoolean(XmlParserUtil.readElementText(parser, nodeName));
                        } else if ("support_set_ringring".equalsIgnoreCase(nodeName)) {
                            supportSetRingRing = Boolean.parseBoolean(XmlParserUtil.readElementText(parser, nodeName));
                        } else if ("support_play_ringring".equalsIgnoreCase(nodeName)) {
                            supportPlayRingRing = Boolean.parseBoolean(XmlParserUtil.readElementText(parser, nodeName));
                        } else if ("log".equalsIgnoreCase(nodeName)) {
                            logEnabled = Boolean.parseBoolean(XmlParserUtil.readElementText(parser, nodeName));
                        } else if ("support_singtts".equalsIgnoreCase(nodeName)) {
                            supportSingTts = Boolean.parseBoolean(XmlParserUtil.readElementText(parser, nodeName));
                        } else if ("support_del_work".equalsIgnoreCase(nodeName)) {
                            supportDelWork = Boolean.parseBoolean(XmlParserUtil.readElementText(parser, nodeName));
                        } else if ("support_tts_cache".equalsIgnoreCase(nodeName)) {
                            supportTtsCache = Boolean.parseBoolean(XmlParserUtil.readElementText(parser, nodeName));
                        } else if ("support_pushinfo".equalsIgnoreCase(nodeName)) {
                            supportPushInfo = Boolean.parseBoolean(XmlParserUtil.readElementText(parser, nodeName));
                        } else if ("support_mywork_checkstatus".equalsIgnoreCase(nodeName)) {
                            supportMyWorkCheckStatus = Boolean.parseBoolean(XmlParserUtil.readElementText(parser, nodeName));
                        } else if ("outputlog".equalsIgnoreCase(nodeName)) {
                            outputLog = Boolean.parseBoolean(XmlParserUtil.readElementText(parser, nodeName));
                        } else if ("support_refresh_collect".equalsIgnoreCase(nodeName)) {
                            supportRefreshCollect = Boolean.parseBoolean(XmlParserUtil.readElementText(parser, nodeName));
                        } else if ("use_custom_toast".equalsIgnoreCase(nodeName)) {
                            useCustomToast = Boolean.parseBoolean(XmlParserUtil.readElementText(parser, nodeName));
                        } else if ("uploadlog_interval".equalsIgnoreCase(nodeName)) {
                            uploadLogInterval = Integer.parseInt(XmlParserUtil.readElementText(parser, nodeName));
                        } else if ("showhelp".equalsIgnoreCase(nodeName)) {
                            showHelp = Boolean.parseBoolean(XmlParserUtil.readElementText(parser, nodeName));
                        } else if ("support_voice_skin".equalsIgnoreCase(nodeName)) {
                            supportVoiceSkin = Boolean.parseBoolean(XmlParserUtil.readElementText(parser, nodeName));
                        } else if ("support_scriptitem_contextmenu".equalsIgnoreCase(nodeName)) {
                            supportScriptItemContextMenu = Boolean.parseBoolean(XmlParserUtil.readElementText(parser, nodeName));
                        } else if ("support_weixin_friends".equalsIgnoreCase(nodeName)) {
                            supportWeixinFriends = Boolean.parseBoolean(XmlParserUtil.readElementText(parser, nodeName));
                        } else if ("support_weixin_circle".equalsIgnoreCase(nodeName)) {
                            supportWeixinCircle = Boolean.parseBoolean(XmlParserUtil.readElementText(parser, nodeName));
                        } else if ("support_sync_storelist".equalsIgnoreCase(nodeName)) {
                            supportSyncStoreList = Boolean.parseBoolean(XmlParserUtil.readElementText(parser, nodeName));
                        } else if ("am_show_diy_status".equalsIgnoreCase(nodeName)) {
                            amShowDiyStatus = Boolean.parseBoolean(XmlParserUtil.readElementText(parser, nodeName));
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // Returning at the closing config tag ignores anything after it in the
                        // document.
                        if ("config".equalsIgnoreCase(nodeName)) {
                            return;
                        }
                        break;
                }
            }
            eventType = parser.next();
        }
    }

    /**
     * Only XML and IO errors are caught and printed, which keeps the settings parsed up to the
     * failure; number format errors from parseConfig propagate to the caller.
     */
    public void load(Context context) {
        XmlResourceParser parser = context.getResources().getXml(R.xml.client_config);
        try {
            parseConfig(parser);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads R.string.ring_max_length once and caches it; for example, a resource value of 60 is
     * parsed on the first call and returned from the field afterwards. A negative resource value
     * keeps the sentinel test true, so it is re-read on every call, and non-numeric text throws
     * NumberFormatException.
     */
    public int getRingMaxLength(Context context) {
        if (ringMaxLength < 0) {
            ringMaxLength = Integer.parseInt(context.getString(R.string.ring_max_length));
        }
        return ringMaxLength;
    }

    /**
     * Clears only the static reference; the next getInstance builds a fresh object with field
     * defaults, so load must run again to reapply the XML.
     */
    public void reset() {
        instance = null;
    }

    /**
     * Standard by default and after any version tag.
     */
    public StyleType getStyle() {
        return style;
    }

    public String getFolder() {
        return folder;
    }

    /**
     * False unless a checkapn tag whose text is true was parsed.
     */
    public boolean isCheckApn() {
        return checkApn;
    }

    public int getHttpProxyPort() {
        return httpProxyPort;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isRegdiyIfNotRingUserNoInterface() {
        return regdiyIfNotRingUserNoInterface;
    }

    public boolean isSupportSetRingRing() {
        return supportSetRingRing;
    }

    public boolean isSupportPlayRingRing() {
        return supportPlayRingRing;
    }

    /**
     * True by default, so logging stays enabled if the XML lacks a log tag.
     */
    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean isSupportDelWork() {
        return supportDelWork;
    }

    public boolean isSupportTtsCache() {
        return supportTtsCache;
    }

    public boolean isSupportPushInfo() {
        return supportPushInfo;
    }

    public boolean isOutputLog() {
        return outputLog;
    }

    public boolean isUseCustomToast() {
        return useCustomToast;
    }

    public int getUploadLogInterval() {
        return uploadLogInterval;
    }

    public boolean isSupportWeixinFriends() {
        return supportWeixinFriends;
    }

    public boolean isSupportWeixinCircle() {
        return supportWeixinCircle;
    }

    public boolean isAmShowDiyStatus() {
        return amShowDiyStatus;
    }
}
