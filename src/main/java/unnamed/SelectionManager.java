/*
 * Lazily created singleton that remembers one background music list and the selected entry, keyed
 * by its audioUrl. indexOfSelected matches that url ignoring case and returns -1 when there is no
 * selection, no list or no match. setList replaces the list with any non-empty one and ignores
 * null or empty lists, so the previous list stays.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/**
 * Holds the background music list and the selected entry.
 */
public class SelectionManager {

	public static SelectionManager getInstance() {
		if (instance == null) {
			instance = new SelectionManager();
		}

		return instance;
	}

	public void release(Context context) {
		if (instance != null) {
			instance = null;
		}
	}

	public void setList(BgMusicList musicList) {
		if (musicList == null || musicList.getBgAudioCount() <= 0) {
			return;
		}
		this.list = musicList;
	}

	public void setSelected(BgMusic music) {
		selectedName = (music != null) ? music.audioUrl : null;
	}

	public int indexOfSelected() {
		if (selectedName != null && list != null && list.getBgAudioCount() > 0) {
			List<BgMusic> musics = list.getBgAudios();
			int size = musics.size();
			for (int i = 0; i < size; i++) {
				BgMusic anchor = musics.get(i);
				if (selectedName.equalsIgnoreCase(anchor.audioUrl)) {
					return i;
				}
			}
		}
		return -1;
	}

	public BgMusicList getList() {
		return list;
	}

	private BgMusicList list = null;
	private String selectedName = null;

	private static SelectionManager instance = null;
}
