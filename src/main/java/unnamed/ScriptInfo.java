/*
 * Reads one script record from XML into ScriptInfo. Some values go into its own fields and others
 * go to setters inherited from ScriptBase. parse starts at the parser's current position and
 * returns at the closing tag named by ownerTag, handing nested author and editor elements to
 * BaseUserInfo.parseUserInfo. Editors build up in order in a private list.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ScriptInfo extends ScriptBase {
	public String id;
	public String title;
	public String format;
	public String thumbUrl;
	public BaseUserInfo author;
	public String typeId; 
	/**
	 * Read with Integer.parseInt, so a non-numeric edittime throws NumberFormatException.
	 */
	public int editTime;
	
	private List editors = new ArrayList();
	private int lastIndex = -1;
	
	/**
	 * ownerTag is compared against end tags ignoring case. ScriptPageParser passes the tag name it
	 * just matched, so parsing ends when that element closes. Unknown tags are stepped over, and
	 * at end of document the partly filled object is returned.
	 */
	public static ScriptInfo parse(XmlPullParser parser, String ownerTag)
			throws IOException, XmlPullParserException {
		ScriptInfo info = new ScriptInfo();

		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String tagName = parser.getName();
			if (tagName != null) {
				if (eventType == XmlPullParser.START_TAG) {
					// Each tag here feeds an inherited ScriptBase setter rather than a field, and
					// the setter names do not follow the tag names, so the tag name is the only
					// link to the XML. upcount, downcount, storecount and sharecount use
					// Integer.parseInt and throw NumberFormatException on non-numeric text.
					if ("releasetime".equalsIgnoreCase(tagName)) {
						String value = XmlParserUtil.readElementText(parser,
								tagName);
						info.setScriptId(value);
					} else if ("release".equalsIgnoreCase(tagName)) {
						String status = XmlParserUtil.readElementText(parser,
								tagName);
						info.setEnabledValue(status);
					} else if ("upcount".equalsIgnoreCase(tagName)) {
						String value = XmlParserUtil.readElementText(parser,
								tagName);
						info.setIndex(Integer.parseInt(value));
					} else if ("downcount".equalsIgnoreCase(tagName)) {
						String value = XmlParserUtil.readElementText(parser,
								tagName);
						info.setSize(Integer.parseInt(value));
					} else if ("storecount".equalsIgnoreCase(tagName)) {
						String value = XmlParserUtil.readElementText(parser,
								tagName);
						info.setDuration(Integer.parseInt(value));
					} else if ("sharecount".equalsIgnoreCase(tagName)) {
						String value = XmlParserUtil.readElementText(parser,
								tagName);
						info.setTotal(Integer.parseInt(value));
					} else if ("scripttype".equalsIgnoreCase(tagName)) {
						String value = XmlParserUtil.readElementText(parser,
								tagName);
						info.setTypeCode(value);
					} else if ("checkstatus".equalsIgnoreCase(tagName)) {
						String value = XmlParserUtil.readElementText(parser,
								tagName);
						info.setMode(value);
					} else if ("preset".equalsIgnoreCase(tagName)) {
						String value = XmlParserUtil.readElementText(parser,
								tagName);
						info.setKind(value);
					} else if ("scriptname".equalsIgnoreCase(tagName)) {
						String value = XmlParserUtil.readElementText(parser,
								tagName);
						info.setRemark(value);
					} else if ("checkdesc".equalsIgnoreCase(tagName)) {
						String value = XmlParserUtil.readElementText(parser,
								tagName);
						info.setExtraInfo(value);
					}
					else if ("id".equalsIgnoreCase(tagName)) {
						String value = XmlParserUtil.readElementText(parser,
								tagName);
						info.id = value;
					} else if ("title".equalsIgnoreCase(tagName)) {
						String value = XmlParserUtil.readElementText(parser,
								tagName);
						info.title = value;
					} else if ("format".equalsIgnoreCase(tagName)) {
						String value = XmlParserUtil.readElementText(parser,
								tagName);
						info.format = value;
					} else if ("typeid".equalsIgnoreCase(tagName)) {
						String value = XmlParserUtil.readElementText(parser,
								tagName);
						info.typeId = value;
					} else if ("thumburl".equalsIgnoreCase(tagName)) {
						String value = XmlParserUtil.readElementText(parser,
								tagName);
						info.thumbUrl = value;
					} else if ("edittime".equalsIgnoreCase(tagName)) {
						String value = XmlParserUtil.readElementText(parser,
								tagName);
						info.editTime = Integer.parseInt(value); 
					} else if("author".equalsIgnoreCase(tagName)){ 
						// The nested element is handed over with its tag name, and this loop
						// carries on from wherever parseUserInfo leaves the parser.
						BaseUserInfo aInfo = BaseUserInfo.parseUserInfo(parser, tagName); 
						info.author = aInfo;
					} else if("editor".equalsIgnoreCase(tagName)){ 
						BaseUserInfo eInfo = BaseUserInfo.parseUserInfo(parser, tagName); 
						// Each editor element adds another entry, so repeated editors are all kept
						// in order.
						info.addEditor(eInfo);
					}
				} else if (eventType == XmlPullParser.END_TAG
						&& ownerTag.equalsIgnoreCase(tagName)) {
					return info;
				}
			}
			eventType = parser.next();
		}
		return info;
	}
	
	public void addEditor(BaseUserInfo info) {
		editors.add(info);
	}
}
