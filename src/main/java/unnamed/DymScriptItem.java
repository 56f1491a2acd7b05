package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DymScriptItem implements  Serializable{
	private String itemId;
	private String audioUrl;
	private String picUrl;
	private int type;
	private String name;
	private String text;
	private String anchorName;
	private Bitmap bitmap;
    
    /**
     * Works like the other parse methods: it starts on the parentTag opening tag and returns at
     * its end tag.
     */
    public static DymScriptItem parse(XmlPullParser parser, String parentTag) throws IOException, XmlPullParserException {
        DymScriptItem item = new DymScriptItem();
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
                if("itemid".equalsIgnoreCase(tagName)){
                    item.setItemId(XmlParserUtil.readElementText(parser, tagName));
                }else if("itemaudiourl".equalsIgnoreCase(tagName)){
                    item.setAudioUrl(XmlParserUtil.readElementText(parser, tagName));
                }else if("itempicurl".equalsIgnoreCase(tagName)){
                    item.setPicUrl(XmlParserUtil.readElementText(parser, tagName));
                }else if("itemtype".equalsIgnoreCase(tagName)){
                    item.setType(XmlParserUtil.readElementText(parser, tagName));
                }else if("itemname".equalsIgnoreCase(tagName)){
                    item.setName(XmlParserUtil.readElementText(parser, tagName));
                }else if("itemtext".equalsIgnoreCase(tagName)){
                    item.setText(XmlParserUtil.readElementText(parser, tagName));
                }else if("anchorname".equalsIgnoreCase(tagName)){
                    item.setAnchorName(XmlParserUtil.readElementText(parser, tagName));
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
	 * A missing or non-numeric itemtype throws NumberFormatException, which ends the enclosing
	 * parse. Without an itemtype tag, type stays 0.
	 */
	public void setType(String type){
	    this.type = Integer.parseInt(type);
	}
	
	/**
	 * True for type 3 with a non-empty name. Unlike the trimmed anchor check, a name of only
	 * spaces still counts here.
	 */
	public boolean isNamedType() {
	    return 3 == type && name != null && !"".equals(name);
	}
	
	
	public void setItemId(String itemId){
	    this.itemId = itemId;
	}
	
	public boolean hasAnchor(){
	    // True for any type except 3 with a non-blank anchor name. So one clip never counts for
	    // both getEffectsText and getHostText.
	    return 3 != type && anchorName != null && !"".equals(anchorName.trim());
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setAudioUrl(String audioUrl){
	    this.audioUrl = audioUrl;
	}
	public int getType() {
	    return type;
	}

	public void setPicUrl(String picUrl){
	    this.picUrl = picUrl;
	}

    public String getItemId() {
        return itemId;
    }

	public void setName(String name){
	    this.name = name;
	}
	
    public String getAudioUrl() {
        return audioUrl;
    }

	public void setText(String text){
	    this.text = text;
	}

    public String getPicUrl() {
        return picUrl;
    }

	public void setAnchorName(String anchorName){
	    this.anchorName = anchorName;
	}
	
    public String getName() {
        return name;
    }

	public String getText() {
		return text;
	}
	
	public String getAnchorName(){
	    return anchorName;
	}

}
