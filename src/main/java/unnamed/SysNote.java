/*
 * Holds a system note's type, format string and user profile, parsed from XML, and renders the
 * note as display text. For types other than "1" to "5", buildText puts a nickname in place of {0}
 * and marks it with a colour span. Except on models listed in unsupportedModels, it also adds a
 * NickClickSpan that forwards clicks to the caller's listener.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.iflytek.shring.R;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 系统提示信息
 */
public class SysNote implements Serializable {
    /** 昵称不可点击的机型 */
    public static final String[] unsupportedModels = {"U8832D"};
	
	/** 类型 */
	private String type;
	
	/** 格式 */
	private String format;
	
	/** 用户信息 */
	private UserProfile param;
	
	/**
	 * Reads type, format and a nested param profile until the end tag named by parentTag, which
	 * must be non-null. Nameless events are skipped and unknown tags ignored.
	 */
	public static SysNote parse(XmlPullParser parser, String parentTag) throws IOException, XmlPullParserException {
		SysNote sysNote = new SysNote();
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
                if("type".equalsIgnoreCase(tagName)){
                	sysNote.setType(XmlParserUtil.readElementText(parser, tagName));
                }else if("format".equalsIgnoreCase(tagName)){
                	sysNote.format = XmlParserUtil.readElementText(parser, tagName);
                }else if("param".equalsIgnoreCase(tagName)){
                	sysNote.setParam(UserProfile.parseProfile(parser, tagName));
                }
                break;
            case XmlPullParser.END_TAG:
                if(parentTag.equalsIgnoreCase(tagName)){
                    return sysNote;
                }
                break;
            }
            eventType = parser.next();
        }
        
        return sysNote;
	}
	
	/**
	 * Compares Build.MODEL with each listed model, ignoring case.
	 */
	public static final boolean isUnsupportedDevice(){
	    boolean unsupport = false;
	    for(int i = 0, count = unsupportedModels.length; i < count; i++){
	        if(unsupportedModels[i].equalsIgnoreCase(Build.MODEL)){
	            unsupport = true;
	            break;
	        }
	    }
	    return unsupport;
	}
	
	/**
	 * Returns null when type is null, or when the type is not "1" to "5" and format is null. Types
	 * "1" to "5" return format unchanged, which may be null. Otherwise the nickname comes from
	 * param.nickname, else from a masked 11-character account when accType is "1", else from the
	 * nick argument, else it is an empty string.
	 */
	@SuppressWarnings("deprecation")
    public CharSequence buildText(Context context, String nick, final View.OnClickListener clickListener, final View clickView){
	    CharSequence ret = null;
	    String format = getFormat();
	    String type = getType();
	    
        // 无效
        if  (type == null) return ret;

        String strNickname = null;

	    if(this.param != null) {
	        strNickname = this.param.nickname;
	        // 没有昵称时显示掩码后的手机号
	        if (strNickname == null && "1".equals(this.param.accType)) {
                if (this.param.account != null && this.param.account.length() == 11) {
                    strNickname = PhoneMasker.maskPhone(this.param.account);
                }
            }
	    }
        if  ("1".equals(type)) {
            ret = format;
        } else if   ("2".equals(type)) {
            ret = format;
        } else if   ("3".equals(type)) {
            ret = format;
        } else if   ("4".equals(type)) {
            ret = format;
        } else if   ("5".equals(type)) {
            ret = format;
        } else if   (format != null) {
            // The spans cover only the first {0}, with positions taken from the original format.
            // With "{0} liked it" and nickname "Tom", idx is 0 and end is 3, covering "Tom".
            // replace substitutes every occurrence, but later ones get no span.
            int idx = format.indexOf("{0}");
            if  (idx >= 0) {
                if  (strNickname == null) {
                    strNickname = nick == null ? "" : nick;
                }

                int lenRemark = strNickname.length();
                int end = idx + lenRemark;
                
                format = format.replace("{0}", strNickname);
                SpannableString span = new SpannableString(format);
                ret = span;
                
                // On listed models the nickname is only coloured, not clickable.
                if (!isUnsupportedDevice()) {
                    span.setSpan(new NickClickSpan(this, clickListener, clickView), idx, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // getColor(int) on Resources is deprecated, and the annotation on buildText
                // silences that warning.
                span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dym_workauthor_nick)), idx, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ret = format;
            }
        }
        
        return ret;
	}

	/** @param type 类型 */
	public void setType(String type) {
		this.type = type;
	}

	/** @param param 用户信息 */
	public void setParam(UserProfile param) {
		this.param = param;
	}

	/** @return type 类型 */
	public String getType() {
		return type;
	}

	/** @return format 格式 */
	public String getFormat() {
		return format;
	}

	/** @return param 用户信息 */
	public UserProfile getParam() {
		return param;
	}
	
}
