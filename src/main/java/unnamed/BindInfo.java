/*
 * Holds one bound account's id, account, nickname, picture address and account type, filled from
 * XML by a pull-parser walk and queried through exact string checks on the type. parse reads child
 * elements until the end tag named by parentTag, and DymListResponse writes the same five tags
 * back under bindinfo.
 */
package unnamed;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BindInfo implements Serializable{
    public String id;  //用户的id
    public String account;  //用户的账号
    public String nickname;  //用户的昵称
    public String picUrl;  //用户的头像的地址
    public String accType;  //用户的账号的类型
    
    /**
     * Starts from the parser's current event and advances with next(), skipping events that have
     * no name, such as text. Child tags are matched ignoring case and unknown ones are ignored.
     * parentTag must be non-null because it is compared at every end tag. If the document ends
     * before that tag, the fields read so far are returned.
     */
    public static BindInfo parse(XmlPullParser parser, String parentTag) throws IOException, XmlPullParserException{
        BindInfo info = new BindInfo();
        int eventType  = parser.getEventType();
        String tagName = null;
        
        while(eventType != XmlPullParser.END_DOCUMENT){
            tagName = parser.getName();
            if(tagName == null){
                eventType = parser.next();
                continue;
            }
            switch(eventType){
            case XmlPullParser.START_TAG:
                if("id".equalsIgnoreCase(tagName)){
                    info.id = XmlParserUtil.readElementText(parser, tagName);
                }else if("account".equalsIgnoreCase(tagName)){
                    info.account = XmlParserUtil.readElementText(parser, tagName);
                }else if("nickname".equalsIgnoreCase(tagName)){
                    info.nickname = XmlParserUtil.readElementText(parser, tagName);
                }else if("picurl".equalsIgnoreCase(tagName)){
                    info.picUrl = XmlParserUtil.readElementText(parser, tagName);
                }else if("acctype".equalsIgnoreCase(tagName)){
                    info.accType = XmlParserUtil.readElementText(parser, tagName);
                }
                break;
            case XmlPullParser.END_TAG:
                if(parentTag.equalsIgnoreCase(tagName)){
                    return info;
                }
                break;
            }
            eventType = parser.next();
        }
        return info;
    }
    
    public String getNickname() {
        return nickname;
    }

    /**
     * Each isAccType check compares the exact string, so a null type or one with spaces around the
     * digit gives false.
     */
    public boolean isAccType2() {
        return "2".equals(accType);
    }

    public boolean isAccType3() {
        return "3".equals(accType);
    }
    
    public boolean isAccType1() {
        return "1".equals(accType);
    }
}
