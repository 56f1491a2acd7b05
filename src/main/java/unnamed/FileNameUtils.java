package unnamed;

/**
 * File names taken from paths and URLs: the part after the last "/", without any "?" query or
 * "#" fragment.
 */
public class FileNameUtils {

	/**
	 * "http://h/a/b.mp3?x=1" gives "b.mp3"; null stays null.
	 */
	public static String getFileName(String path) {
		if (path == null) {
			return null;
		}
		String name = path;
		int cut = name.indexOf('?');
		if (cut >= 0) {
			name = name.substring(0, cut);
		}
		cut = name.indexOf('#');
		if (cut >= 0) {
			name = name.substring(0, cut);
		}
		return name.substring(name.lastIndexOf('/') + 1);
	}

	/**
	 * The extension without its dot, "mp3" for ".../b.mp3"; "" when the name has none.
	 */
	public static String getSuffix(String path) {
		String name = getFileName(path);
		if (name == null) {
			return null;
		}
		int dot = name.lastIndexOf('.');
		return dot >= 0 ? name.substring(dot + 1) : "";
	}

	/**
	 * The file name without its extension, as shown to the user: "/sdcard/ring/My song.mp3"
	 * gives "My song".
	 */
	public static String toDisplayName(String path) {
		String name = getFileName(path);
		if (name == null) {
			return null;
		}
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}
}
