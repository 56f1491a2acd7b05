/*
 * Builds a full script record whose content is a list of ItemInfo clips, in one of three ways:
 * from a ScriptEntry, by copying another ScriptDetail, or by reading fields from XML. parse maps
 * each known element onto the base setters or onto its own fields. It gathers textcontent and
 * scripttype into one pending text item and appends that item after any scriptitem clips once the
 * closing tag is reached. hasNoTextItem and joinTextItems then read the clips whose type is 1.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 *
 * fields
 * list<itemInfo>
 */
public class ScriptDetail extends ScriptBase {

	/**
	 * A raw list; every method here casts its elements to ItemInfo.
	 */
	public List clips = new ArrayList();
	public BaseUserInfo author;
	public String id;
	public String audioUrl;
	public Anchor anchor;
	public Anchor speakAnchor;
	public String scriptDesc;

	public ScriptDetail() {
	}

	/**
	 * Turns an entry into a single clip: a Text entry gives a type 1 clip with the entry's text,
	 * and a Record entry gives a type 2 clip and copies scriptDesc. A null type adds no clip,
	 * while SingTTS, TTS and Unknow throw IllegalArgumentException.
	 */
	public ScriptDetail(ScriptEntry other) {
		super(other);
		id = other.getEntryId();
		author = other.getAuthor();
		audioUrl = other.getAudioUrl();

		ItemInfo item = new ItemInfo();
		if (other.getType() != null) {
			switch (other.getType()) {
				case Text:
					item.setItemId(null);
					item.setName(null);
					item.setPicUrl(null);
					item.setText(other.getTextContent());
					item.setType(1);
					addClip(item);
					break;
				case Record:
					item.setItemId(null);
					item.setName(null);
					item.setPicUrl(null);
					scriptDesc = other.getScriptDesc();
					item.setType(2);
					addClip(item);
					break;
				default :
					throw new IllegalArgumentException("illegal type");
			}
		}
	}

	public ScriptDetail(ScriptDetail other) {
		super(other);

		// author goes through BaseUserInfo's copy constructor, while anchor is shared by
		// reference.
		if (other.author != null) {
			author = new BaseUserInfo(other.author);
		}
		id = other.id;
		audioUrl = other.audioUrl;
		anchor = other.anchor;
		scriptDesc = other.scriptDesc;

		// Each clip goes through ItemInfo's copy constructor rather than sharing the source's item
		// references.
		clips.clear();
		List srcClips = other.getClips();
		for (Iterator iter = srcClips.iterator(); iter.hasNext();) {
			ItemInfo info = (ItemInfo)iter.next();
			clips.add(new ItemInfo(info));
		}
	}

	public static ScriptDetail parse(XmlPullParser xpp, String pack) throws IOException, XmlPullParserException {
			
		ScriptDetail scriptDetail = new ScriptDetail();
		int type = xpp.getEventType();
		ItemInfo text = null;
		// A null or blank pack falls back to "script", the closing tag that ends parsing.
		if(pack == null || "".equals(pack.trim())){
			pack = "script";
		}
		while (type != XmlPullParser.END_DOCUMENT) {
			String name = xpp.getName();
			// Events without a name, such as text, are skipped.
			if(name == null){
				type = xpp.next();
				continue;
			}
			switch (type) {
			case XmlPullParser.START_TAG:
				// Element names match case-insensitively, and unknown elements are passed over.
				if ("id".equalsIgnoreCase(name)) {
					scriptDetail.id = XmlParserUtil.readElementText(xpp, name);
				} else if ("scriptdesc".equalsIgnoreCase(name)) {
					scriptDetail.scriptDesc = XmlParserUtil.readElementText(xpp, name);
				} else if ("anchor".equalsIgnoreCase(name)) {
					scriptDetail.anchor = Anchor.parse(xpp);
				} else if ("audiourl".equalsIgnoreCase(name)) {
					scriptDetail.audioUrl = XmlParserUtil.readElementText(xpp, name);
				} else if ("scriptitem".equalsIgnoreCase(name)) {
					scriptDetail.addClip(ItemInfo.parseItem(xpp, name));
				} else if ("textcontent".equalsIgnoreCase(name)) {
					// textcontent and scripttype share one lazily created item, and whichever
					// arrives first creates it.
					if(text == null){
						text = new ItemInfo();	
					}
					text.setText(XmlParserUtil.readElementText(xpp, name));
				} else if ("releasetime".equalsIgnoreCase(name)) {
					scriptDetail.setScriptId(XmlParserUtil.readElementText(xpp, name));
				} else if ("release".equalsIgnoreCase(name)) {
					scriptDetail.setEnabledValue(XmlParserUtil.readElementText(xpp, name));
				} else if ("upcount".equalsIgnoreCase(name)) {
					// Integer.parseInt throws NumberFormatException when a count element's text is
					// not a number, which ends the parse.
					scriptDetail.setIndex(Integer.parseInt(XmlParserUtil.readElementText(xpp, name)));
				} else if ("downcount".equalsIgnoreCase(name)) {
					scriptDetail.setSize(Integer.parseInt(XmlParserUtil.readElementText(xpp, name)));
				} else if ("storecount".equalsIgnoreCase(name)) {
					scriptDetail.setDuration(Integer.parseInt(XmlParserUtil.readElementText(xpp, name)));
				} else if ("sharecount".equalsIgnoreCase(name)) {
					scriptDetail.setTotal(Integer.parseInt(XmlParserUtil.readElementText(xpp, name)));
				} else if ("scripttype".equalsIgnoreCase(name)) {
					scriptDetail.setTypeCode(XmlParserUtil.readElementText(xpp, name));
					if(text == null){
						text = new ItemInfo();	
					}
					// The item takes the type and id known at this moment, so an id element that
					// comes after scripttype is not copied into its itemId.
					text.setTypeByEnum(scriptDetail.getType());
					text.setItemId(scriptDetail.getId());
				} else if ("checkstatus".equalsIgnoreCase(name)) {
					scriptDetail.setMode(XmlParserUtil.readElementText(xpp, name));
				} else if ("checkdesc".equalsIgnoreCase(name)) {
					scriptDetail.setExtraInfo(XmlParserUtil.readElementText(xpp, name));
				} else if ("preset".equalsIgnoreCase(name)) {
					scriptDetail.setKind(XmlParserUtil.readElementText(xpp, name));
				} else if ("commit".equalsIgnoreCase(name)) {
					scriptDetail.setFlags(Integer.parseInt(XmlParserUtil.readElementText(xpp, name)));
				} else if ("scriptname".equalsIgnoreCase(name)) {
					scriptDetail.setRemark(XmlParserUtil.readElementText(xpp, name));
				} else if ("author".equalsIgnoreCase(name) || "baseuserinfo".equalsIgnoreCase(name)) {
					scriptDetail.author = BaseUserInfo.parseUserInfo(xpp, name);
				}
				break;
			case XmlPullParser.END_TAG:
				// Only the pack closing tag returns early, and the pending text item is appended
				// then, after any scriptitem clips.
				if (pack.equalsIgnoreCase(name)) {
					if (text != null) {
						scriptDetail.addClip(text);
					}
					return scriptDetail;
				}
				break;
			}
			type = xpp.next();
		}

		// Reached when the document ends without the pack closing tag.
		if (text != null) {
			scriptDetail.addClip(text);
		}

		return scriptDetail;
	}

	public List getClips() {
		return clips;
	}

	/**
	 * Returns true when no clip has type 1, including when clips is empty.
	 */
	public boolean hasNoTextItem() {
		boolean hasText = false;
		for (Iterator iter = clips.iterator(); iter.hasNext();) {
			ItemInfo info = (ItemInfo)iter.next();
			int type = info.getType();
			if (type == 1) {
				hasText = true;
				break;
			}
		}
		return !hasText;
	}

	/**
	 * Concatenates the text of type 1 clips in list order with no separator; for example, texts
	 * "ab" and "c" give "abc", and no such clips give "".
	 */
	public String joinTextItems() {
		StringBuilder text = new StringBuilder();
		for (Iterator iter = clips.iterator(); iter.hasNext();) {
			ItemInfo info = (ItemInfo)iter.next();
			int type = info.getType();
			if (type == 1) {
				text.append(info.getText());
			}
		}
		return text.toString();
	}

	public void setSpeakAnchor(Anchor speakAnchor) {
		this.speakAnchor = speakAnchor;
	}

	/**
	 * Overwrites this instance from other. Base fields, author, anchors and URL are assigned
	 * directly, while clips are cleared and rebuilt from ItemInfo copies.
	 */
	public void copyFrom(ScriptDetail other) {
		scriptId = other.scriptId;
		enabled = other.enabled;
		index = other.index;
		size = other.size;
		duration = other.duration;
		total = other.total;
		typeCode = other.typeCode;
		type = other.type;
		mode = other.mode;
		kind = other.kind;
		remark = other.remark;

		author = other.author;
		id = other.id;
		audioUrl = other.audioUrl;
		anchor = other.anchor;
		speakAnchor = other.speakAnchor;

		clips.clear();
		List cs = other.getClips();
		for (Iterator iter = cs.iterator(); iter.hasNext();) {
			ItemInfo info = (ItemInfo)iter.next();
			clips.add(new ItemInfo(info));
		}
	}

	public void addClip(ItemInfo clip) {
		clips.add(clip);
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	/**
	 * Requires both an anchor and its id.
	 */
	public boolean hasAnchor() {
		return anchor != null && anchor.id != null;
	}

	public String getId() {
		return id;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public Anchor getAnchor() {
		return anchor;
	}

	public Anchor getSpeakAnchor() {
		return speakAnchor;
	}

	public boolean hasSpeakAnchor() {
		return speakAnchor != null && speakAnchor.id != null;
	}

	public BaseUserInfo getAuthor(){
		return author;
	}
}
