/*
 * Keeps the saved scripts in memory as one shared instance, loaded from private app files on first
 * use. Visible scripts live in an ordered list plus an id map used for lookups; hidden scripts sit
 * in a separate list with no index. An integer flag on each script drives the moves between the
 * two: collectPending turns flag 0 into 1 while queueing the id, removing a flagged script sends
 * it to the hidden list, and updateState with 2 drops a hidden one. List changes reach the files
 * only through saveAll.
 */
package unnamed;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ScriptCache implements CacheSource {
	/**
	 * The shared instance; release clears it, so the next getInstance builds a new cache and loads
	 * it again from the files.
	 */
	private static ScriptCache instance = null;
	private List scripts = new ArrayList();
	/**
	 * Keyed by the exact id string, unlike the case-insensitive list searches below: getScriptById
	 * finds "Ab" only under "Ab", while indexOf also matches "ab".
	 */
	private Map scriptsById = new HashMap();
	/**
	 * Scripts moved out of the visible list. They are not in scriptsById, so containsId and
	 * getScriptById never return them.
	 */
	private List hiddenScripts = new ArrayList();

	private ScriptStateListener listener;

	private ScriptCache() {

	}

	/**
	 * Load errors are only printed, so a first call can return an instance holding whatever was
	 * loaded before the failure.
	 */
	public static ScriptCache getInstance(Context context) {
		if (instance == null) {
			instance = new ScriptCache();
			try {
				instance.loadAll(context);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

	private void saveToFile(Context context, String f, List list) throws IOException {
		FileOutputStream fos = context.openFileOutput(f, Context.MODE_PRIVATE);
		XmlWriter writer = new XmlWriter();
		// The root and tag names written here form the format that loadFromFile later parses.
		writer.startDocument("scriptlist");
		for (int index = 0; index < list.size(); index++) {
			ScriptDetail script = (ScriptDetail) list.get(index);
			// Null entries are skipped. The author and anchor elements are always written, and are
			// left empty when that value is null.
			if (script != null) {
				writer.startTag("script");
				Logger.debug("hhhhh", "保存：id=" + script.getId() + "，次数：" + script.getDuration() + ", 状态：" + script.getFlags());
				writer.writeText(script.getId(), "id");
				writer.writeText(script.getAudioUrl(), "audiourl");
				writer.writeText(script.getScriptId(), "releasetime");
				writer.writeText(script.getEnabled(), "release");
				writer.writeInt(script.getIndex(), "upcount");
				writer.writeInt(script.getSize(), "downcount");
				writer.writeInt(script.getDuration(), "storecount");
				writer.writeInt(script.getTotal(), "sharecount");
				writer.writeText(script.getTypeCode(), "scripttype");
				writer.writeText("" + script.getFlags(), "commit");
				writer.writeText(script.getKind(), "preset");
				writer.writeText(script.getMode(), "checkstatus");
				writer.writeText(script.scriptDesc, "scriptdesc");

				writer.startTag("cliplist");
				List clips = script.getClips();
				for (int i = 0; i < clips.size(); i++) {
					ItemInfo ii = (ItemInfo) clips.get(i);
					writer.startTag("scriptitem");
					writer.writeText(ii.getItemId(), "itemid");
					writer.writeText(ii.getName(), "itemname");
					writer.writeText(ii.getText(), "itemtext");
					writer.writeInt(ii.getType(), "itemtype");
					writer.writeText(ii.getAudioUrl(), "itemaudiourl");
					writer.writeText(ii.getPicUrl(), "itempicurl");
					writer.endTag("scriptitem");
				}
				writer.endTag("cliplist");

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
		}
		String xml = writer.finish();
		fos.write(xml.getBytes());
		fos.close();
	}

	private void loadFromFile(Context context, String f, List scripts,
			boolean addToCache) throws IOException, XmlPullParserException {
		// Clears the target list first, so the file's contents replace what the list held rather
		// than adding to it.
		scripts.clear();
		FileInputStream fis = context.openFileInput(f);
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();
		try {
			xpp.setInput(fis, "utf-8");
			parseScripts(xpp, scripts, addToCache);
		} finally {
			fis.close();
		}
	}

	private void parseScripts(XmlPullParser xpp, List scripts, boolean addToCache) throws IOException, XmlPullParserException {
		int event = xpp.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			String tag = xpp.getName();
			// Events with no tag name, such as text between elements, are stepped over.
			if (tag == null || "".equals(tag.trim())) {
				event = xpp.next();
				continue;
			}

			if (event == XmlPullParser.START_TAG) {
				if ("script".equalsIgnoreCase(tag)) {
					ScriptDetail script = ScriptDetail.parse(xpp, tag);
					Logger.debug(
									"hhhhh",
									"id=" + script.getId() + ", 次数："
											+ script.getDuration() + ", 状态："
											+ script.getFlags());
					scripts.add(script);
					// A later script with a repeated id replaces the earlier one in the map, while
					// both stay in the list.
					if (addToCache) {
						this.scriptsById.put(script.getId(), script);
					}
				}
			} else if (event == XmlPullParser.END_TAG) {
				if ("scriptlist".equalsIgnoreCase(tag)) {
					break;
				}
			}
			event = xpp.next();
		}
		Logger.debug("jdoe", "");
	}

	/**
	 * Unlike loadFromFile, this appends without clearing the list. After a successful parse it
	 * overwrites the file with nothing, so its entries are imported only once; if parsing throws,
	 * the file is left as it was.
	 */
	private void loadAndClearFile(Context context, String f,
			List scripts, boolean addToCache) throws IOException,
			XmlPullParserException {
		FileInputStream fis = context.openFileInput(f);
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();
		try {
			xpp.setInput(fis, "utf-8");
			parseLegacyScripts(xpp, scripts, addToCache);
		} finally {
			fis.close();
		}

		// 这个部分的功能是，读取上一个文件中的内容，并把这个文件清空掉。
		FileOutputStream fos = context.openFileOutput(f, Context.MODE_PRIVATE);
		String empty = "";
		fos.write(empty.getBytes());
		fos.close();
	}

	private void parseLegacyScripts(XmlPullParser xpp, List scripts, boolean addToCache) throws IOException, XmlPullParserException {
		int event = xpp.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			String tag = xpp.getName();
			if (tag == null || "".equals(tag.trim())) {
				event = xpp.next();
				continue;
			}

			if (event == XmlPullParser.START_TAG) {
				if ("script".equalsIgnoreCase(tag)) {
					ScriptEntry script = ScriptEntry.parse(xpp);
					// An entry is skipped when its id is already in the map, whether it came from
					// the v2 file or from earlier in this file when addToCache is set.
					if (this.containsId(script.getEntryId())) {
						event = xpp.next();
						continue;
					}
					Logger.debug("hhhhh",
									"id=" + script.getEntryId() + ", 次数："
											+ script.getDuration() + ", 状态："
											+ script.getFlags());
					// An entry that the ScriptDetail constructor rejects with
					// IllegalArgumentException is dropped, and parsing continues with the next
					// one.
					try {
						ScriptDetail detail = new ScriptDetail(script);
						scripts.add(detail);
						if (addToCache) {
							this.scriptsById.put(detail.getId(), detail);
						}
					} catch (IllegalArgumentException e) {
						event = xpp.next();
						continue;
					}
				}
			} else if (event == XmlPullParser.END_TAG) {
				if ("scriptlist".equalsIgnoreCase(tag)) {
					break;
				}
			}
			event = xpp.next();
		}
		Logger.debug("jdoe", "");
	}

	private ScriptDetail findHiddenById(String id) {
		if (id != null) {
			for (int index = 0, count = hiddenScripts.size(); index < count; ++index) {
				ScriptDetail temp = (ScriptDetail) hiddenScripts.get(index);
				if (id.equalsIgnoreCase(temp.getId())) {
					return temp;
				}
			}
		}
		return null;
	}

	private void loadAll(Context context) throws IOException,
			XmlPullParserException {
		// The order matters: the v2 file fills scripts and the id map first, so the legacy import
		// can skip ids the cache already holds.
		this.scriptsById.clear();
		try {
			this.loadFromFile(context,
					"com.iflytek.ringdiyclient.collect.v2.xml", this.scripts,
					true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			this.loadAndClearFile(context,
					"com.iflytek.ringdiyclient.collect.xml", this.scripts, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The hidden file goes into hiddenScripts without adding anything to the id map.
		this.loadFromFile(context, "com.iflytek.ringdiyclient.collect2.v2.xml",
				this.hiddenScripts, false);
		// A flag of 1 left over from the previous run is reset to 0 on load, so collectPending
		// queues those scripts again.
		int size = scripts.size();
		for (int i = 0; i < size; i++) {
			ScriptDetail script = (ScriptDetail) scripts.get(i);
			if (script.getFlags() == 1) {
				script.setFlags(0);
			}
		}
		size = hiddenScripts != null ? hiddenScripts.size() : 0;
		for (int i = 0; i < size; i++) {
			ScriptDetail script = (ScriptDetail) hiddenScripts.get(i);
			if (script.getFlags() == 1) {
				script.setFlags(0);
			}
		}
	}

	private int indexOfHidden(ScriptDetail script) {
		if (script != null && script.getId() != null) {
			String id = script.getId();
			for (int index = 0, count = hiddenScripts.size(); index < count; ++index) {
				ScriptDetail temp = (ScriptDetail) hiddenScripts.get(index);
				if (id.equalsIgnoreCase(temp.getId())) {
					return index;
				}
			}
		}
		return -1;
	}

	public int indexOf(ScriptDetail script) {
		if (script != null && script.getId() != null) {
			String id = script.getId();
			for (int index = 0, count = scripts.size(); index < count; ++index) {
				ScriptDetail temp = (ScriptDetail) scripts.get(index);
				if (id.equalsIgnoreCase(temp.getId())) {
					return index;
				}
			}
		}
		return -1;
	}

	public ScriptDetail getScriptAt(int pos) {
		// An out-of-range position, including any position on an empty cache, returns null instead
		// of throwing.
		if (pos < 0 || pos >= this.size()) {
			return null;
		}
		return (ScriptDetail) scripts.get(pos);
	}

	public ScriptDetail getScriptById(String scriptId) {
		try {
			return scriptId != null ? (ScriptDetail) scriptsById.get(scriptId)
					: null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void release() {
		instance = null;
	}

	public void setListener(ScriptStateListener listener) {
		this.listener = listener;
	}

	/**
	 * The same id can be found in both lists, and each copy is updated. Visible scripts always
	 * take the new flag, while state 2 removes a hidden script instead of setting its flag.
	 */
	public void updateState(String scriptId, int state) {
		ScriptDetail script = getScriptById(scriptId);
		if (script != null) {
			script.setFlags(state);
			script = getScriptById(scriptId);
		}
		script = findHiddenById(scriptId);
		if (script != null) {
			if (state == 2) {
				hiddenScripts.remove(script);
			} else {
				script.setFlags(state);
			}
		}
	}

	public void addScripts(List scripts) {
		if (scripts != null) {
			int count = scripts.size();
			if (count > 0) {
				// Appends without checking for existing ids, so a repeated id leaves two entries
				// in the list, with the map pointing at the later one.
				this.scripts.addAll(scripts);
				ScriptDetail script;
				for (int index = 0; index < count; index++) {
					script = (ScriptDetail) scripts.get(index);
					String id = script.getId();
					this.scriptsById.put(id, script);
				}
			}
		}
	}

	/**
	 * Copies newScript into oldScript if oldScript is in the list; otherwise
	 * does nothing.
	 */
	public void replaceScript(ScriptDetail oldScript, ScriptDetail newScript,
			int sync) {
		if (oldScript == null || newScript == null || oldScript.getId() == null
				|| newScript.getId() == null) {
			return;
		}
		int pos = indexOf(oldScript);
		if (pos >= 0) {
			oldScript.copyFrom(newScript);
		}
	}

	public void addFirst(ScriptDetail script, boolean needBroadcast) {
		// A script whose exact id is already visible is ignored. Otherwise its flag is reset to 0,
		// any hidden copy matched case-insensitively is removed, the script goes to the front of
		// the list, and listeners may be told with state 1.
		if (script != null && script.getId() != null
				&& this.getScriptById(script.getId()) == null) {
			script.setFlags(0);
			int index = this.indexOfHidden(script);
			if (index >= 0) {
				this.hiddenScripts.remove(index);
			}
			this.scripts.add(0, script);
			this.scriptsById.put(script.getId(), script);
			if (needBroadcast && listener != null) {
				listener.onScriptStateChanged(script, 1);
			}
		}
	}

	public void removeListener() {
		this.listener = null;
	}

	/**
	 * Overwrites both v2 files; the legacy file is never written here.
	 */
	public void saveAll(Context context) throws IOException {
		this.saveToFile(context, "com.iflytek.ringdiyclient.collect.v2.xml", this.scripts);
		this.saveToFile(context, "com.iflytek.ringdiyclient.collect2.v2.xml", this.hiddenScripts);
	}

	/**
	 * Each script with flag 0 is added to updateList as a ScriptItem named by its id, with index 3
	 * for a visible script and 4 for a hidden one. Its flag is then set to 1, so the next call
	 * skips it. For example, visible flags [0,1,0] add two items with index 3 and become [1,1,1].
	 */
	public void collectPending(List updateList) {
		for (int i = 0, count = scripts.size(); i < count; i++) {
			ScriptDetail script = (ScriptDetail) scripts.get(i);
			{
				if (script.getFlags() == 0) {
					ScriptItem item = new ScriptItem();
					item.name = script.getId();
					item.index = 3;
					updateList.add(item);

					script.setFlags(1);
				}
			}
		}

		for (int i = 0, count = hiddenScripts.size(); i < count; i++) {
			ScriptDetail script = (ScriptDetail) hiddenScripts.get(i);
			{
				if (script.getFlags() == 0) {
					ScriptItem item = new ScriptItem();
					item.name = script.getId();
					item.index = 4;
					updateList.add(item);

					script.setFlags(1);
				}
			}
		}
	}

	public boolean containsId(String id) {
		return this.getScriptById(id) != null;
	}

	public boolean containsScript(ScriptDetail script) {
		return script != null ? this.containsId(script.getId()) : false;
	}

	public int size() {
		return scripts.size();
	}

	public void register(Context context) {
		// Pair each call with unregister, which removes this same instance from the SyncManager.
		SyncManager.getInstance(context).addListener(this);
	}

	public void add(ScriptDetail script) {
		addFirst(script, true);
	}

	public List getScripts() {
		// Returns the live list, so changes made through it bypass scriptsById.
		return scripts;
	}

	public void unregister(Context context) {
		SyncManager.getInstance(context).removeListener(this);
	}

	/**
	 * A script with flag 0 is simply dropped. Any other flag moves the listed object into
	 * hiddenScripts with flag 0, and isDelete decides whether the listener is first told with
	 * state 1.
	 */
	public void removeScript(ScriptDetail script, boolean isDelete) {
		if (script == null) {
			return;
		}

		if (script.getId() == null) {
			return;
		}
		int pos = indexOf(script);
		if (pos >= 0) {
			ScriptDetail ori = (ScriptDetail) scripts.get(pos);

			if (ori.getFlags() == 0) {
				scripts.remove(pos);
				scriptsById.remove(script.getId());
			} else {
				scripts.remove(pos);
				scriptsById.remove(script.getId());
				if (isDelete && listener != null) {
					listener.onScriptStateChanged(script, 1);
				}

				ori.setFlags(0);
				hiddenScripts.add(ori);
			}
		}
	}

	/**
	 * Behaves like removeScript with isDelete true: a flagged script still notifies the listener
	 * before it moves to hiddenScripts.
	 */
	public void removeQuietly(ScriptDetail script) {
		if (script == null) {
			return;
		}

		if (script.getId() == null) {
			return;
		}
		int pos = indexOf(script);
		if (pos >= 0) {
			ScriptDetail ori = (ScriptDetail) scripts.get(pos);

			if (ori.getFlags() == 0) {
				scripts.remove(pos);
				scriptsById.remove(script.getId());
			} else {
				scripts.remove(pos);
				scriptsById.remove(script.getId());
				if (listener != null) {
					listener.onScriptStateChanged(script, 1);
				}

				ori.setFlags(0);
				hiddenScripts.add(ori);
			}
		}
	}

	/**
	 * Takes the cached script with the same exact id out of both the list and the map, then copies
	 * the argument into it. Returns that object, which is no longer in the cache, or null when the
	 * id is null or not found.
	 */
	public ScriptDetail swapScript(ScriptDetail script) {
		ScriptDetail detail = null;
		if (script != null) {
			String id = script.getId();
			if (id != null) {
				detail = getScriptById(id);
				if (detail != null) {
					scripts.remove(detail);
					scriptsById.remove(detail.getId());
					detail.copyFrom(script);// 新しいScript内容に変更する。
				}
			}
		}
		return detail;
	}
}
