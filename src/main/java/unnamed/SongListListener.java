package unnamed;

import java.util.ArrayList;

/**
 * Called on the loader's own background thread, not the UI thread.
 */
public interface SongListListener {
	/**
	 * On finish.
	 * 
	 * @param songs the ArrayList of SongItem or null
	 */
	
	void onSongsLoaded(ArrayList songs);
}
