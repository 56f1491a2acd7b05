/*
 * Collects background music entries in arrival order; getBgAudios returns the backing list itself.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class BgMusicList extends ListResult {

	private List bgAudios = new ArrayList();

	public void addBgAudio(BgMusic audio) {
		bgAudios.add(audio);
	}

	public List getBgAudios() {
		return bgAudios;
	}

	public int getBgAudioCount() {
		return bgAudios.size();
	}

}
