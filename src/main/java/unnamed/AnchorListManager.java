/*
 * Keeps the anchor list and the id of the chosen anchor. Both are persisted: the list's raw
 * response XML goes to a private file, and the id goes to SharedPreferences under the same name.
 * The singleton reads both on its first getInstance. A server reply arrives in
 * onHttpRequestCompleted and is posted to the handler. From there it reaches setAnchorList, which
 * adopts it at once when nothing is held yet. Otherwise it parks the list in pendingList, but only
 * if it differs. commitPending later swaps the pending list in, repairs the current id and saves.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 主播列表管理器
 */
public class AnchorListManager implements HttpRequestListener {

	/**
	 * The context is used only on the first call, to load the saved list; later calls ignore it.
	 */
	public static AnchorListManager getInstance(Context context) {
		if (instance == null) {
			instance = new AnchorListManager();
			instance.loadFromFile(context);
		}
		return instance;
	}

	public AnchorList getAnchorList() {
		return anchorList;
	}

	/**
	 * 与当前列表比较，有变化时暂存为待提交列表
	 * 
	 * @param anchorList
	 */
	public void setAnchorList(AnchorList anchorList) {
		// A null list is ignored. Only the first list is adopted at once; later lists are
		// compared, so the shown list stays the same until commitPending.
		if (anchorList != null) {
			changed = false;
			if (this.anchorList == null) {
				this.anchorList = anchorList;
			} else {
				// With equal counts, anchors are compared pairwise by position, ignoring case, on
				// id, title, name, picUrl, audioUrl, speak pic URL, specialty and permission. A
				// null old value counts as a change, and the first difference ends the scan. The
				// same anchors in a new order are also a change.
				if (this.anchorList != null && anchorList != null
						&& this.anchorList.getAnchorCount() == anchorList.getAnchorCount()) {
					int count = this.anchorList.getAnchorCount();
					List oldAnchors = this.anchorList.getAnchors();
					List newAnchors = anchorList.getAnchors();
					for (int i = 0; i < count; i++) {
						Anchor oldAnchor = (Anchor) oldAnchors.get(i);
						Anchor newAnchor = (Anchor) newAnchors.get(i);
						String oldId = oldAnchor.id;
						String newId = newAnchor.id;
						if (oldId == null || !oldId.equalsIgnoreCase(newId)) {
							changed = true;
							break;
						}
						if (!oldAnchor.getTitle().equalsIgnoreCase(newAnchor.getTitle())) {
							changed = true;
							break;
						}
						if (oldAnchor.name == null || !oldAnchor.name.equalsIgnoreCase(newAnchor.name)) {
							changed = true;
							break;
						}
						if (oldAnchor.picUrl == null || !oldAnchor.picUrl.equalsIgnoreCase(newAnchor.picUrl)) {
							changed = true;
							break;
						}
						if (oldAnchor.audioUrl == null
								|| !oldAnchor.audioUrl.equalsIgnoreCase(newAnchor.audioUrl)) {
							changed = true;
							break;
						}
						if (!oldAnchor.getSpeakPicUrl().equalsIgnoreCase(newAnchor.getSpeakPicUrl())) {
							changed = true;
							break;
						}
						if (oldAnchor.specialty == null
								|| !oldAnchor.specialty.equalsIgnoreCase(newAnchor.specialty)) {
							changed = true;
							break;
						}
						if (!oldAnchor.getPermission().equalsIgnoreCase(newAnchor.getPermission())) {
							changed = true;
							break;
						}
					}
				} else if (this.anchorList != null && anchorList != null
						&& this.anchorList.getAnchorCount() != anchorList.getAnchorCount()) {
					changed = true;
				}
				// When nothing changed, pendingList keeps its earlier value, so a list queued
				// before stays queued.
				if (changed) {
					pendingList = anchorList;
				}
			}
		}
	}

	public void setCurrentAnchor(Anchor anchor) {
		if (anchor != null) {
			currentAnchorId = anchor.id;
		}
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	/**
	 * Does nothing when no list is pending.
	 */
	public void addPending(Anchor anchor) {
		if (pendingList != null) {
			this.pendingList.addAnchorIfAbsent(anchor);
		}
	}

	public void commitPending(Context context) {
		// An empty pending list is never committed, which also keeps anchors.get(0) below valid.
		if (pendingList != null && pendingList.getAnchorCount() > 0) {
			anchorList = pendingList;
			pendingList = null;
			changed = false;
			List<Anchor> anchors = anchorList.getAnchors();
			int size = anchorList.getAnchorCount();
			// Drops the bitmap held by every anchor of the adopted list.
			for (int i = 0; i < size; i++) {
				Anchor anchor = anchors.get(i);
				anchor.bitmap = null;
			}

			// The current id is kept only if some anchor in the new list matches it, ignoring
			// case; otherwise the first anchor becomes current. For example, id "a7" with new ids
			// ["A7","b2"] is kept, and with ["b2","c3"] it becomes "b2".
			if (currentAnchorId != null) {
				boolean foundInNewList = false;
				for (int i = 0; i < anchorList.getAnchorCount(); i++) {
					Anchor anchor = anchors.get(i);
					if (currentAnchorId.equalsIgnoreCase(anchor.id)) {
						foundInNewList = true;
						break;
					}
				}
				if (!foundInNewList) {
					currentAnchorId = anchors.get(0).id;
				}
			} else {
				currentAnchorId = anchors.get(0).id;
			}
			// 更新本地文件
			saveAnchorList(context);
		}
	}

	public void saveCurrentAnchorId(Context context) {
		if (currentAnchorId != null) {
			SharedPreferences.Editor editor = context.getSharedPreferences(
					"com.iflytek.anchorlist.xml", Context.MODE_PRIVATE).edit();
			editor.putString("current_anchor_id", currentAnchorId);
			editor.commit();
		}
	}

	/**
	 * Writes the list's raw response text as is. When the write throws, the error is printed and
	 * the saved id is not updated.
	 */
	public void saveAnchorList(Context context) {
		// 需要把当前AnchorList存到文件
		if (anchorList != null) {
			String xml = anchorList.getRawResponse();
			if (xml != null) {
				try {
					FileOutputStream out = context.openFileOutput("com.iflytek.anchorlist.xml", Context.MODE_PRIVATE);
					try {
						out.write(xml.getBytes());
					} finally {
						out.close();
					}
					if (currentAnchorId != null) {
						SharedPreferences.Editor editor = context.getSharedPreferences(
								"com.iflytek.anchorlist.xml", Context.MODE_PRIVATE).edit();
						editor.putString("current_anchor_id", currentAnchorId);
						editor.commit();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Commits any pending list before dropping the singleton, so the next getInstance reloads from
	 * the saved file.
	 */
	public void release(Context context) {
		if (instance != null) {
			commitPending(context);
			instance = null;
		}
	}

	/**
	 * A missing file, a parse error or an I/O error leaves both list and id null. A saved id is
	 * used as is, even if no anchor has it; with no saved id the first anchor's id is used, and an
	 * empty list clears the id.
	 */
	private void loadFromFile(Context context) {
		try {
			FileInputStream input = context.openFileInput("com.iflytek.anchorlist.xml");
			try {
				anchorList = (AnchorList) new AnchorListParser().parse(input);
			} finally {
				input.close();
			}
			SharedPreferences pref = context.getSharedPreferences("com.iflytek.anchorlist.xml",
					Context.MODE_PRIVATE);
			currentAnchorId = pref.getString("current_anchor_id", null);
			if (currentAnchorId == null) {
				if (anchorList != null && anchorList.getAnchorCount() > 0) {
					currentAnchorId = ((Anchor) anchorList.getAnchors().get(0)).id;
				}
			}
			if (anchorList == null || anchorList.getAnchorCount() <= 0) {
				currentAnchorId = null;
			}
		} catch (FileNotFoundException e) {
			anchorList = null;
			currentAnchorId = null;
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			anchorList = null;
			currentAnchorId = null;
			e.printStackTrace();
		} catch (IOException e) {
			anchorList = null;
			currentAnchorId = null;
			e.printStackTrace();
		}
	}

	@Override
	public void onHttpRequestCompleted(ApiResult response, int requestId) {
		AnchorListUpdateTask task = new AnchorListUpdateTask(this, response);
		this.handler.post(task);
	}

	@Override
	public void onHttpRequestError(int error, int taskId, String msg) {
	}

	private AnchorList anchorList = null;
	private AnchorList pendingList = null;

	// 已切换到的主播Id
	private String currentAnchorId = null;
	private boolean changed = false;
	private boolean loading = false;
	private static AnchorListManager instance = null;

	public AnchorListManager() {
		handler = new Handler();
	}

	private Handler handler;
}
