/*
 * Lazily created singleton holding one anchor list and the id of the current anchor.
 * indexOfCurrentAnchor finds that anchor's position by exact, case-sensitive id match. It returns
 * -1 when there is no id, no list or no match. setAnchorList accepts only the first non-empty
 * list; later lists are ignored until release drops the instance. release clears only the static
 * reference, not the fields of the existing object.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * 主播列表管理器
 */
public class CurrentAnchorHolder {

	public static CurrentAnchorHolder getInstance(Context context) {
		if (instance == null) {
			instance = new CurrentAnchorHolder();
		}
		return instance;
	}

	public void bindActivity(Activity activity) {
	}

	public int indexOfCurrentAnchor() {
		if (currentAnchorId != null && anchorList != null && anchorList.getAnchorCount() > 0) {
			int size = anchorList.getAnchorCount();
			for (int i = 0; i < size; i++) {
				Anchor anchor = (Anchor) anchorList.getAnchors().get(i);
				if (currentAnchorId.equals(anchor.id)) {
					return i;
				}
			}
		}
		return -1;
	}

	public void setAnchorList(AnchorList list) {
		if (list == null || list.getAnchorCount() <= 0) {
			return;
		}

		if (this.anchorList == null) {
			this.anchorList = list;
		}
	}

	public void setCurrentAnchor(Anchor anchor) {
		currentAnchorId = (anchor != null) ? anchor.id : null;
	}

	public AnchorList getAnchorList() {
		return anchorList;
	}

	public void release(Context context) {
		if (instance != null) {
			instance = null;
		}
	}

	private AnchorList anchorList = null;
	private String currentAnchorId = null;
	private static CurrentAnchorHolder instance = null;
}
