package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A user as the server describes it in "accountinfo" and "author" elements: the main account
 * (the inherited id, account, nickname, picUrl and accType) plus the accounts bound to it, each a
 * BindInfo in "bindlist". Account types: "1" phone number, "2" Tencent weibo, "3" Sina weibo.
 * A findBinding* lookup also answers with this profile when the main account is of that type.
 */
public class UserProfile extends BindInfo {
    public String userId;  //用户的id，同id
    public String accountId;  //主帐号，同account
    public String boundUid;  //主帐号在微博平台上的uid，同account
    public String avatarUrl;  //头像地址
    public String bgUrl;  //背景图片地址
    public String avatarImage;  //头像图片，按其地址保存在本地
    public String backgroundImage;  //背景图片，按其地址保存在本地
    private List bindInfos = new ArrayList();

    /**
     * Expects the parser on the opening tag of parentTag and returns at its end tag. Children:
     * id account nickname picurl acctype bgurl, and bindlist holding bindinfo elements of the
     * BindInfo form. picurl gives the avatar too.
     */
    public static UserProfile parseProfile(XmlPullParser parser, String parentTag)
            throws IOException, XmlPullParserException {
        UserProfile profile = new UserProfile();
        int eventType = parser.getEventType();
        String tagName = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            tagName = parser.getName();
            if (tagName == null) {
                eventType = parser.next();
                continue;
            }
            switch (eventType) {
            case XmlPullParser.START_TAG:
                if ("id".equalsIgnoreCase(tagName)) {
                    profile.id = XmlParserUtil.readElementText(parser, tagName);
                    profile.userId = profile.id;
                } else if ("account".equalsIgnoreCase(tagName)) {
                    profile.account = XmlParserUtil.readElementText(parser, tagName);
                    profile.accountId = profile.account;
                    profile.boundUid = profile.account;
                } else if ("nickname".equalsIgnoreCase(tagName)) {
                    profile.nickname = XmlParserUtil.readElementText(parser, tagName);
                } else if ("picurl".equalsIgnoreCase(tagName)) {
                    profile.picUrl = XmlParserUtil.readElementText(parser, tagName);
                    profile.avatarUrl = profile.picUrl;
                    profile.avatarImage = profile.picUrl;
                } else if ("acctype".equalsIgnoreCase(tagName)) {
                    profile.accType = XmlParserUtil.readElementText(parser, tagName);
                } else if ("bgurl".equalsIgnoreCase(tagName)) {
                    profile.bgUrl = XmlParserUtil.readElementText(parser, tagName);
                    profile.backgroundImage = profile.bgUrl;
                } else if ("bindinfo".equalsIgnoreCase(tagName)) {
                    profile.bindInfos.add(BindInfo.parse(parser, tagName));
                }
                break;
            case XmlPullParser.END_TAG:
                if (parentTag.equalsIgnoreCase(tagName)) {
                    return profile;
                }
                break;
            }
            eventType = parser.next();
        }
        return profile;
    }

    public static UserProfile parseAccountInfo(XmlPullParser parser, String parentTag)
            throws IOException, XmlPullParserException {
        return parseProfile(parser, parentTag);
    }

    public List getBindInfos() {
        return bindInfos;
    }

    private BindInfo findBinding(String type) {
        if (type.equals(accType)) {
            return this;
        }
        for (int i = 0; i < bindInfos.size(); i++) {
            BindInfo info = (BindInfo) bindInfos.get(i);
            if (info != null && type.equals(info.accType)) {
                return info;
            }
        }
        return null;
    }

    public BindInfo findBindingOfKindO() {
        return findBinding("1");
    }

    public BindInfo findBindingOfKindM() {
        return findBinding("2");
    }

    public BindInfo findBindingOfKindN() {
        return findBinding("3");
    }

    public BindInfo getPhoneBindInfo() {
        return findBinding("1");
    }

    public BindInfo getTencentBindInfo() {
        return findBinding("2");
    }

    public BindInfo getSinaBindInfo() {
        return findBinding("3");
    }

    public BindInfo getTencentBinding() {
        return findBinding("2");
    }

    public BindInfo getSinaBinding() {
        return findBinding("3");
    }

    public BindInfo findTencentBinding() {
        return findBinding("2");
    }

    public BindInfo findSinaBinding() {
        return findBinding("3");
    }

    public boolean hasBindingOfKindM() {
        return findBinding("2") != null;
    }

    public boolean hasBindingOfKindN() {
        return findBinding("3") != null;
    }

    public boolean hasTencentBinding() {
        return findBinding("2") != null;
    }

    public boolean hasSinaBinding() {
        return findBinding("3") != null;
    }

    public boolean isPhoneBound() {
        return findBinding("1") != null;
    }

    public boolean isTencentBound() {
        return findBinding("2") != null;
    }

    public boolean isSinaBound() {
        return findBinding("3") != null;
    }

    /**
     * Whether a weibo account, main or bound, belongs to this user.
     */
    public boolean hasBinding() {
        return findBinding("2") != null || findBinding("3") != null;
    }

    /**
     * The phone number of the user, or null when no phone account belongs to it.
     */
    public String getBindingContent() {
        BindInfo phone = findBinding("1");
        return phone != null ? phone.account : null;
    }

    public boolean isCallerMainAccount() {
        return isAccType1();
    }

    public boolean isPhonePrimary() {
        return isAccType1();
    }

    public boolean isTencentMainAccount() {
        return isAccType2();
    }

    public boolean isTencentPrimary() {
        return isAccType2();
    }

    public boolean isTencentAccount() {
        return isAccType2();
    }

    public boolean isTencentAccountBound() {
        return isAccType2();
    }

    public boolean isSinaMainAccount() {
        return isAccType3();
    }

    public boolean isSinaPrimary() {
        return isAccType3();
    }

    public boolean isSinaAccount() {
        return isAccType3();
    }

    public boolean isSinaAccountBound() {
        return isAccType3();
    }
}
