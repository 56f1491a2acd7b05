/*
 * Holds one script, audio or picture entry with its type code, ids, URLs, name, text and an
 * optional bitmap, and can build itself from XML. parseItem walks pull-parser events from the
 * current position and stores the text of each known child tag. It stops at the end tag whose name
 * equals the caller's itemName. The type code is set either from the parsed number or from a
 * ScriptType value.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 脚本/音频/图片 项目
 */
public class ItemInfo implements Serializable {

	/**
	 * Numeric type code; setTypeByEnum stores 1 or 2, while setTypeByName stores whatever integer
	 * the XML holds.
	 */
	private int type; //类型
	private String itemId;
	private String audioUrl;
	private String picUrl;
	private String name; //名称
	private String text; //内容
	/**
	 * Picture attached at run time; parseItem never sets it and the copy constructor does not
	 * carry it over.
	 */
	private Bitmap picture; //图片

	public ItemInfo(){

	}
	/**
	 * Copies every field except picture, so the new item starts without a bitmap; info must not be
	 * null.
	 */
	public ItemInfo(ItemInfo info) {
		this.type = info.type;
		this.itemId = info.itemId;
		this.audioUrl = info.audioUrl;
		this.picUrl = info.picUrl;
		this.name = info.name;
		this.text = info.text;
	}

	/**
	 * itemName is the element that wraps the entry and is compared ignoring case; if that closing
	 * tag never comes, the loop runs to the end of the document.
	 */
	public static ItemInfo parseItem(XmlPullParser parser, String itemName) throws IOException, XmlPullParserException {

		ItemInfo item = new ItemInfo();
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();
			// Events with no name, such as text, are stepped over before any tag matching.
			if (name == null) {
				event = parser.next();
				continue;
			}

			if (event == XmlPullParser.START_TAG) {
				if ("itemid".equalsIgnoreCase(name)) {
					item.setItemId(XmlParserUtil.readElementText(parser, name));
				} else if ("itemaudiourl".equalsIgnoreCase(name)) {
					item.setAudioUrl(XmlParserUtil.readElementText(parser, name));
				} else if ("itempicurl".equalsIgnoreCase(name)) {
					item.setPicUrl(XmlParserUtil.readElementText(parser, name));
				} else if ("itemtype".equalsIgnoreCase(name)) {
					item.setTypeByName(XmlParserUtil.readElementText(parser, name));
				} else if ("itemname".equalsIgnoreCase(name)) {
					item.setName(XmlParserUtil.readElementText(parser, name));
				} else if ("itemtext".equalsIgnoreCase(name)) {
					item.setText(XmlParserUtil.readElementText(parser, name));
				}
			} else if (event == XmlPullParser.END_TAG) {
				if (itemName.equalsIgnoreCase(name)) break;
			}

			event = parser.next();
		}

		return item;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	public void setPicture(Bitmap bitmap) {
		this.picture = bitmap;
	}

	public void setTypeByName(String name) {
		// Integer.parseInt throws NumberFormatException for text that is not a plain integer, and
		// parseItem does not catch it, so one bad itemtype aborts the whole item.
		type = Integer.parseInt(name);
	}

	public void setTypeByEnum(ScriptType type1) {
		// Text and TTS map to 1, and Record and SingTTS to 2; any other constant leaves the
		// current type unchanged. type1 must not be null, because switching on a null enum throws.
		switch (type1) {
			case Text:
			case TTS:
				this.type = 1;
				break;
			case Record:
			case SingTTS:
				this.type = 2;
				break;
			default:
				break;
		}
	}

	/**
	 * @return the itemId
	 */
	public String getItemId() {
		return itemId;
	}

	/**
	 * @param itemId the itemId to set
	 */
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	/**
	 * @return the audioUrl
	 */
	public String getAudioUrl() {
		return audioUrl;
	}

	/**
	 * @param audioUrl the audioUrl to set
	 */
	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	/**
	 * @return the picUrl
	 */
	public String getPicUrl() {
		return picUrl;
	}

	/**
	 * @param picUrl the picUrl to set
	 */
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param text the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}
}
