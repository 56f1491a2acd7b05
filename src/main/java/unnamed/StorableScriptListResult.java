package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * fields
 * List<ScriptDetail>
 */
public class StorableScriptListResult extends PagedResult {
	private List scripts;

	public StorableScriptListResult() {
		scripts = new ArrayList();
	}

	public void addScript(ScriptDetail script) {
		scripts.add(script);
	}

	public List<ScriptDetail> getScripts() {
		return scripts;
	}
	
	public int getScriptCount() {
		return scripts.size();
	}

	/**
	 * Writes this page and its scripts as a result document. A count above 0 caps how many scripts
	 * are written; 0 or less writes them all. A pageIndex of 0 or more replaces the stored current
	 * page.
	 */
	public String toXml(int count, int pageIndex) throws IOException {
		XmlWriter writer = new XmlWriter();
		writer.startDocument("result");
		writer.writeText(getStatus(), "status");
		writer.writeText(getReturnCode(), "returncode");
		writer.writeText(getReturnDesc(), "returndesc");
		writer.writeText(getToken(), "pgid");
		writer.writeInt(getPageCount(), "pgcount");
		// The page index is written under total, the element the parsers read into it.
		writer.writeInt(getPageIndex(), "total");
		writer.writeInt(getPageSize(), "pgsize");
		if(pageIndex >= 0){
			writer.writeInt(pageIndex, "page");
		} else {
			writer.writeInt(getCurrentPage(), "page");
		}
		writer.startTag("scriptinfolist");
		int seriesCount = scripts.size();
		// With 50 scripts and a count of 30, the first 30 are written. With a count of 0, all 50
		// are written.
		if (count > 0 && seriesCount > count) {
			seriesCount = count;
		}
		for (int i = 0; i < seriesCount; i++) {
			ScriptDetail script = (ScriptDetail)scripts.get(i);
			// Null entries are skipped but still use up a slot of the cap.
			if (script == null) {
				continue;
			}
			writer.startTag("script");
			writer.writeText(script.getId(), "id");
			writer.writeText(script.getAudioUrl(), "audiourl");
			writer.writeText(script.scriptDesc, "scriptdesc");

			writer.startTag("scriptadditionalinfo");
			writer.writeText(script.getRemark(), "scriptname");
			// scriptId goes out as releasetime, the element the parsers read it from.
			writer.writeText(script.getScriptId(), "releasetime");
			writer.writeText(script.getEnabled(), "release");
			writer.writeInt(script.getIndex(), "upcount");
			writer.writeInt(script.getSize(), "downcount");
			writer.writeInt(script.getDuration(), "storecount");
			writer.writeInt(script.getTotal(), "sharecount");
			writer.writeText(script.getTypeCode(), "scripttype");
			writer.writeText(script.getMode(), "checkstatus");
			writer.writeText(script.getKind(), "preset");
			writer.endTag("scriptadditionalinfo");

			writer.startTag("cliplist");
			List items = script.getClips();
			for (int m = 0; m < items.size(); m++) {
				ItemInfo item = (ItemInfo)items.get(m);
				writer.startTag("scriptitem");
				writer.writeText(item.getItemId(), "itemid");
				writer.writeText(item.getName(), "itemname");
				writer.writeText(item.getText(), "itemtext");
				writer.writeInt(item.getType(), "itemtype");
				writer.writeText(item.getAudioUrl(), "itemaudiourl");
				writer.writeText(item.getPicUrl(), "itempicurl");
				writer.endTag("scriptitem");
			}
			writer.endTag("cliplist");

			// The author and anchor elements are always written, and are empty when the object is
			// null.
			writer.startTag("author");
			BaseUserInfo userInfo = script.getAuthor();
			if (userInfo != null) {
				writer.writeText(userInfo.getCaller(), "caller");
				writer.writeText(userInfo.getNickname(), "nickname");
				writer.writeText(userInfo.getPicUrl(), "picurl");
			}
			writer.endTag("author");

			writer.startTag("anchor");
			Anchor anchor = script.getAnchor();
			if (anchor != null) {
				writer.writeText(anchor.id, "id");
				writer.writeText(anchor.name, "name");
				writer.writeText(anchor.picUrl, "picurl");
				writer.writeText(anchor.speakPicUrl, "speakpicurl");
				writer.writeText(anchor.mainPicUrl, "mainpicurl");
				writer.writeText(anchor.audioUrl, "audiourl");
				writer.writeText(anchor.age, "age");
				writer.writeText(anchor.language, "language");
				writer.writeText(anchor.sex, "sex");
				writer.writeText(anchor.specialty, "specialty");
				writer.writeText(anchor.getPermission(), "perm");
			}
			writer.endTag("anchor");

			writer.endTag("script");
		}
		writer.endTag("scriptinfolist");
		return writer.finish();
	}
}
