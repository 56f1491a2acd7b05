/*
 * Models one entry of a dynamics feed: a work's metadata, its author, an optional system note and
 * a list of script items, filled by parse from XML and turned into display strings. parse
 * delegates author, sysnote and scriptitem elements to the UserProfile, SysNote and DymScriptItem
 * parsers. buildText then hands the note either the author's nickname or workAuthor. The text
 * helpers scan scriptItems to build a recording line, a deduplicated effects list and a host list,
 * and the check-status helpers compare checkStatus against fixed codes.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DymItem implements RingtoneItem, Serializable{
    public String id;  //声音列表中声音的id
    public String time;  //声音创建时间
    public String name;  //显示的名称
    public String type;  //显示的类型
    private String dymDesc;  //动态描述
    public String fine;  //是否为精品
    public String workId;  //作品的id
    public String workType;//作品的类型
    public String workAuthor;  //作品的作者
    public String audioUrl;  //音频的url地址
    public String storeCount;  //收藏的数量
    public String commentCount;  //评论的数量
    public String store;  //声音列表中的声音是否被收藏
    public String checkStatus;//审核状态
    public String checkDesc;  //审核描述
    public UserProfile author;  //声音列表中声音的作者
    /**
     * Defaults to "-1", which getFriendsTypeName maps to no label; parse replaces it only when a
     * friendstype element appears.
     */
    public String friendsType = "-1";
//  剪辑列表
    public List scriptItems = new ArrayList();
//  系统信息
    public SysNote sysNote;
    
    /**
     * Formats a count for display. Unparsable input is treated as 0, negatives show "0", values up
     * to 99999 are shown as they are, and larger ones become tens of thousands with one decimal
     * and the 万 suffix. For "123456", 123456 / 10000 = 12.3456 is formatted as "12.3", giving
     * "12.3万". For "200000" the result "20.0" loses its ".0" and becomes "20万".
     */
    public static String formatCount(String count){
        String value = "0";
        int nValue = 0;
        try{
            // A null or non-numeric count throws here and leaves nValue at 0.
            nValue = Integer.parseInt(count);
        }catch(Exception e){
            //
        }
        if(nValue < 0){
            value = "0";
        }else if(nValue <= 99999){
            value = String.valueOf(nValue);
        }else{
            float fCount = nValue / 10000.0f;
            value = String.format("%.1f", fCount);
            //去掉末尾的".0"
            if(value.endsWith(".0")){
                value = value.substring(0, value.length() - 2);
            }
            value += "万";
        }
        
        return value;
    }
    
    /**
     * Same walk as the other parsers: it begins at the current event, skips nameless events,
     * matches child tags ignoring case and returns at the end tag equal to parentTag, which must
     * be non-null. Nested author, sysnote and scriptitem elements are passed to their own parsers
     * with their tag name as parent. Each scriptitem is appended, so repeated ones accumulate in
     * document order.
     */
    public static DymItem parse(XmlPullParser parser,String parentTag) throws IOException, XmlPullParserException{
        DymItem item = new DymItem();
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
                    item.id = XmlParserUtil.readElementText(parser, tagName);
                }else if("author".equalsIgnoreCase(tagName)){
                    item.author = UserProfile.parseProfile(parser, tagName);
                }else if("sysnote".equalsIgnoreCase(tagName)){
                    item.sysNote = SysNote.parse(parser, tagName);
                }else if("time".equalsIgnoreCase(tagName)){
                    item.time = XmlParserUtil.readElementText(parser, tagName);
                }else if("name".equalsIgnoreCase(tagName)){
                    item.name = XmlParserUtil.readElementText(parser, tagName);
                }else if("type".equalsIgnoreCase(tagName)){
                    item.type = XmlParserUtil.readElementText(parser, tagName);
                }else if("dymdesc".equalsIgnoreCase(tagName)){
                    item.dymDesc = XmlParserUtil.readElementText(parser, tagName);
                }else if("workid".equalsIgnoreCase(tagName)){
                    item.workId = XmlParserUtil.readElementText(parser, tagName);
                }else if("worktype".equalsIgnoreCase(tagName)){
                    item.workType = XmlParserUtil.readElementText(parser, tagName);
                }else if("workauthor".equalsIgnoreCase(tagName)){
                    item.workAuthor = XmlParserUtil.readElementText(parser, tagName);
                }else if("fine".equalsIgnoreCase(tagName)){
                    item.fine = XmlParserUtil.readElementText(parser, tagName);
                }else if("audiourl".equalsIgnoreCase(tagName)){
                    item.audioUrl = XmlParserUtil.readElementText(parser, tagName);
                }else if("storecount".equalsIgnoreCase(tagName)){
                    item.storeCount = XmlParserUtil.readElementText(parser, tagName);
                }else if("commentcount".equalsIgnoreCase(tagName)){
                    item.commentCount = XmlParserUtil.readElementText(parser, tagName);
                }else if("store".equalsIgnoreCase(tagName)){
                    item.store = XmlParserUtil.readElementText(parser, tagName);
                }else if("checkstatus".equalsIgnoreCase(tagName)){
                    item.checkStatus = XmlParserUtil.readElementText(parser, tagName);
                }else if("checkdesc".equalsIgnoreCase(tagName)){
                    item.checkDesc = XmlParserUtil.readElementText(parser, tagName);
                }else if("friendstype".equalsIgnoreCase(tagName)){
                    item.friendsType = XmlParserUtil.readElementText(parser, tagName);
                }else if("scriptitem".equalsIgnoreCase(tagName)){
                    item.addScriptItem(DymScriptItem.parse(parser, tagName));
                }
                break;
            case XmlPullParser.END_TAG:
                if(parentTag.equalsIgnoreCase(tagName)){
                    return item;
                }
                break;
            }
            eventType = parser.next();
        }
        return item;
    }
    
    /**
     * Linear search ignoring case, with text as the receiver of equalsIgnoreCase, so a null entry
     * in the list never matches.
     */
    private boolean containsIgnoreCase(List list, String text){
        boolean has = false;
        String tmp = null;
        for(int i = 0, count = list.size(); i < count; i++){
            tmp = (String)list.get(i);
            if(text.equalsIgnoreCase(tmp)){
                has = true;
                break;
            }
        }
        return has;
    }

    /**
     * Returns null when there is no system note. For a fine item, the note's fallback nickname
     * comes from the author profile, or is null if there is no author; otherwise workAuthor is
     * passed. SysNote.buildText prefers its own param nickname and uses this value only when that
     * is missing.
     */
    public CharSequence buildText(Context context, View.OnClickListener clickListener, View clickView){
        SysNote sysNote = this.sysNote;
        CharSequence result = null;
        if(sysNote == null){
            result = null;
            
        }else{
            if(isFine()){
                String nick = author == null ? null : author.getNickname();
                result = sysNote.buildText(context, nick, clickListener, clickView);
            }else{
                result = sysNote.buildText(context, workAuthor, clickListener, clickView);
            }
        }
        
        return result;
    }
    
    @Override
    public String getName(){
        return name;
    }
    
    public void addScriptItem(DymScriptItem scriptItem) {
        scriptItems.add(scriptItem);
    }

    public String getDymDesc() {
        return dymDesc;
    }
    
    /**
     * Null or whitespace-only descriptions give null. Others are wrapped in double quotes without
     * trimming, so a trailing space stays inside the quotes.
     */
    public String getQuotedDymDesc(){
        String desc = null;
        if(dymDesc == null || "".equals(dymDesc.trim())){
            desc = null;
        }else{
            desc = String.format("\"%s\"", dymDesc);
        }
        return desc;
    }

    public  boolean isCheckStatus0() {
        return "0".equals(checkStatus);
    }

    public  boolean isCheckStatus1() {
        return "1".equals(checkStatus);
    }

    public  boolean isCheckStatus2() {
        return "2".equals(checkStatus);
    }
    
    /**
     * checkStatus 状态是否为0,1,2
     */
    public boolean hasCheckResult() {
        return isCheckStatus0() || isCheckStatus1() || isCheckStatus2();
    }

    public boolean isCheckStatus3() {
        return "3".equals(checkStatus);
    }
    
    public boolean isCheckStatus4() {
        return "4".equals(checkStatus);
    }

    /**
     * True when there is no check status at all, when the status is "3", or when workType is "1"
     * whatever the status.
     */
    public boolean isSelectable() {
        return checkStatus == null || isCheckStatus3() || "1".equals(workType);
    }
    
    public boolean isFine(){
        return "1".equals(fine);
    }
    
    public boolean isStore() {
        return "1".equals(store);
    }
    
    /**
     * Only friendsType values "1", "2" and "3" get a label; any other value, including the default
     * "-1" and null, gives null.
     */
    public String getFriendsTypeName(){
        String acctype = null;
        if(friendsType != null){
            if("1".equalsIgnoreCase(friendsType)){
                acctype = "通讯录好友";
            }else if("3".equalsIgnoreCase(friendsType)){
                acctype = "新浪好友";
            }else if("2".equalsIgnoreCase(friendsType)){
                acctype = "腾讯好友";
            }
        }
        return acctype;
    }
    
    /**
     * Returns null as soon as any script item has type 1. Otherwise, including when the list is
     * empty, it returns the recording sentence with workAuthor, or with an empty name when
     * workAuthor is null.
     */
    public String getRecordDesc(){
        String desc = null;
        List scriptItems = this.scriptItems;
        DymScriptItem item = null;
        for(int i = 0, count = scriptItems.size(); i < count; i++){
            item = (DymScriptItem)scriptItems.get(i);
            if(1 == item.getType()){
                return desc;
            }
        }
        
        String authorName = workAuthor == null ? "" : workAuthor;
        desc = String.format("%s 录制了一段声音", authorName);
        
        return desc;
    }
    
    /**
     * Builds "特效：" followed by the distinct names of named-type items joined with "、", skipping
     * null items. A later name that matches an earlier one ignoring case is dropped, so names "A",
     * "b", "B" give "特效：A、b". With no qualifying item it returns null.
     */
    public String getEffectsText(){
        List scriptItems = this.scriptItems;
        int count = scriptItems.size();
        StringBuilder builder = new StringBuilder();
        builder.append("特效：");
        List list = new ArrayList();
        DymScriptItem item = null;
        String tmp = null;
        for(int i = 0; i < count; i++){
            item = (DymScriptItem)scriptItems.get(i);
            if(item == null){
                continue;
            }
            tmp = item.getName();
            //特效类型
            if(!item.isNamedType() || containsIgnoreCase(list, tmp)){
                continue;
            }
            list.add(tmp);
        }
        String text = null;
        if(list.isEmpty()){
            text = null;
        }else{
            count = list.size();
            // The separator goes after every name except the last, so no trailing "、" is left.
            for(int i = 0; i < count; i++){
                if(i != count - 1){
                    builder.append( (String)list.get(i) + "、");
                }else{
                    builder.append((String)list.get(i));
                }
            }
            text = builder.toString();
            if("".equals(text.trim())){
                text = null;
            }
        }
        return text;
    }
    /**
     * Works like getEffectsText, but collects the anchor names of items that have an anchor, under
     * the "主播：" prefix; returns null when no item has one.
     */
    public String getHostText(){
        List scriptItems = this.scriptItems;
        int count = scriptItems.size();
        StringBuilder builder = new StringBuilder();
        builder.append("主播：");
        List list = new ArrayList();
        DymScriptItem item = null;
        String tmp = null;
        for(int i = 0; i < count; i++){
            item = (DymScriptItem)scriptItems.get(i);
            if(item == null){
                continue;
            }
            tmp = item.getAnchorName();
            //有主播名称
            if(!item.hasAnchor() || containsIgnoreCase(list, tmp)){
                continue;
            }
            list.add(tmp);
        }
        String text = null;
        if(list.isEmpty()){
            text = null;
        }else{
            count = list.size();
            for(int i = 0; i < count; i++){
                if(i != count - 1){
                    builder.append( (String)list.get(i) + "、");
                }else{
                    builder.append((String)list.get(i));
                }
            }
            text = builder.toString();
            if("".equals(text.trim())){
                text = null;
            }
        }
        return text;
    }
}
