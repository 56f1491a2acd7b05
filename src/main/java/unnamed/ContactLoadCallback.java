package unnamed;

import java.util.List;

/**
 * Gets the phone's contacts from ContactLoader, on the loader's thread: a list of SongInfo with
 * the name as title and the number as alias, sorted by the pinyin of the name.
 */
public interface ContactLoadCallback {
	void onContactsLoaded(List contacts);
}
