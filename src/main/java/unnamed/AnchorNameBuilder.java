package unnamed;

/**
 * Name of a ring spoken by an anchor: the anchor's name, a dash and the song, e.g. "Lily-Happy
 * birthday". Without a song it is the anchor's name alone.
 */
public class AnchorNameBuilder {

	public static String buildName(String song, Anchor anchor) {
		String anchorName = anchor == null || anchor.name == null ? "" : anchor.name.trim();
		if (song == null || song.trim().length() == 0) {
			return anchorName;
		}
		return anchorName.length() == 0 ? song.trim() : anchorName + "-" + song.trim();
	}
}
