/*
 * Reads one script summary from XML into the base fields plus its own text content, audio URL,
 * description, author and entry id. parse matches element names case-insensitively and routes each
 * recognised element to a setter until the closing script tag. ScriptDetail can later be built
 * from the result.
 */
package unnamed;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 脚本基本属性
 *
 */
public class ScriptEntry extends ScriptBase implements Serializable {

	private String textContent;
	private String audioUrl;
	private String scriptDesc;
	private BaseUserInfo author;

	/**
	 * Kept apart from the base scriptId; ScriptDetail's constructor copies it into its id.
	 */
	private String entryId;

	public void setAuthor(BaseUserInfo info) {
		author = info;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public void setScriptDesc(String scriptDesc) {
		this.scriptDesc = scriptDesc;
	}

	public void setTextContent(String textContent) {
		this.textContent = textContent;
	}

	public void setEntryId(String entryId) {
		this.entryId = entryId;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public String getScriptDesc() {
		return scriptDesc;
	}

	public String getTextContent() {
		return textContent;
	}

	public BaseUserInfo getAuthor() {
		return author;
	}

	public String getEntryId() {
		return entryId;
	}

	/**
	 * Starts from the parser's current event; when called on a script start tag, that tag matches
	 * no branch and is passed over. Parsing ends at the first closing script tag or at the end of
	 * the document.
	 */
	public static ScriptEntry parse(XmlPullParser xpp) throws IOException,
			XmlPullParserException {
			
		ScriptEntry scriptEntry = new ScriptEntry();
		int type = xpp.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			String name = xpp.getName();
			// Events without a name, such as text, are skipped.
			if(name == null){
				type = xpp.next();
				continue;
			}
			switch (type) {
			case XmlPullParser.START_TAG:
				// The id element goes to entryId. The base scriptId is filled from releasetime
				// below.
				if ("id".equalsIgnoreCase(name)) {
					scriptEntry.setEntryId(XmlParserUtil.readElementText(xpp, name));
				} else if ("textcontent".equalsIgnoreCase(name)) {
					scriptEntry.setTextContent(XmlParserUtil.readElementText(xpp, name));
				} else if ("audiourl".equalsIgnoreCase(name)) {
					scriptEntry.setAudioUrl(XmlParserUtil.readElementText(xpp, name));
				} else if ("scriptdesc".equalsIgnoreCase(name)) {
					scriptEntry.setScriptDesc(XmlParserUtil.readElementText(xpp, name));
				} else if ("releasetime".equalsIgnoreCase(name)) {
					scriptEntry.setScriptId(XmlParserUtil.readElementText(xpp, name));
				} else if ("release".equalsIgnoreCase(name)) {
					// setEnabledValue stores any release value other than "1" or "0" as "1".
					scriptEntry.setEnabledValue(XmlParserUtil.readElementText(xpp, name));
				} else if ("upcount".equalsIgnoreCase(name)) {
					// The counters go to index, size, duration and total; non-numeric text makes
					// Integer.parseInt throw NumberFormatException.
					scriptEntry.setIndex(Integer.parseInt(XmlParserUtil.readElementText(xpp, name)));
				} else if ("downcount".equalsIgnoreCase(name)) {
					scriptEntry.setSize(Integer.parseInt(XmlParserUtil.readElementText(xpp, name)));
				} else if ("storecount".equalsIgnoreCase(name)) {
					scriptEntry.setDuration(Integer.parseInt(XmlParserUtil.readElementText(xpp, name)));
				} else if ("sharecount".equalsIgnoreCase(name)) {
					scriptEntry.setTotal(Integer.parseInt(XmlParserUtil.readElementText(xpp, name)));
				} else if ("scripttype".equalsIgnoreCase(name)) {
					// Also derives the ScriptType that ScriptDetail's constructor switches on.
					scriptEntry.setTypeCode(XmlParserUtil.readElementText(xpp, name));
				} else if ("checkstatus".equalsIgnoreCase(name)) {
					scriptEntry.setMode(XmlParserUtil.readElementText(xpp, name));
				} else if ("checkdesc".equalsIgnoreCase(name)) {
					scriptEntry.setExtraInfo(XmlParserUtil.readElementText(xpp, name));
				} else if ("preset".equalsIgnoreCase(name)) {
					scriptEntry.setKind(XmlParserUtil.readElementText(xpp, name));
				} else if ("commit".equalsIgnoreCase(name)) {
					scriptEntry.setFlags(Integer.parseInt(XmlParserUtil.readElementText(xpp, name)));
				} else if ("scriptname".equalsIgnoreCase(name)) {
					scriptEntry.setRemark(XmlParserUtil.readElementText(xpp, name));
				} else if ("author".equalsIgnoreCase(name) || "baseuserinfo".equalsIgnoreCase(name)) {
					scriptEntry.setAuthor(BaseUserInfo.parseUserInfo(xpp, name));
				}
				break;
			case XmlPullParser.END_TAG:
				// Only a closing tag named script, in any case, ends the entry; other closing tags
				// continue the loop.
				if ("script".equalsIgnoreCase(name)) {
					return scriptEntry;
				}
				break;
			}
			type = xpp.next();
		}

		return scriptEntry;
	}
}
