/*
 * Picks an AudioPlayer for a path or URL. The string is reduced to a scheme by its prefix, and the
 * first SchemeHandler that matches that scheme builds a new player from its factory.
 */
package unnamed;

public class DataSourceRegistry {
	private static DataSourceRegistry instance = null;

	private SchemeHandler[] handlers = new SchemeHandler[] {
			new SchemeHandler(new String[] { "http", "https" }, new HttpAudioPlayerFactory()),
			new SchemeHandler(new String[] { "file" }, new FileAudioPlayerFactory())
	};

	private DataSourceRegistry() {
	}

	public static DataSourceRegistry getInstance() {
		if (instance == null) {
			instance = new DataSourceRegistry();
		}
		return instance;
	}

	private String normalizeScheme(String pathOrUrl) {
		String scheme = null;
		if (pathOrUrl == null) {
			scheme = null;
		} else {
			String url = pathOrUrl.toLowerCase();
			if (url.startsWith("http")) {
				scheme = "http";
			} else if (url.startsWith("/sdcard") || url.startsWith("file")) {
				scheme = "file";
			} else if (url.startsWith("rtsp")) {
				scheme = "rtsp";
			} else if (url.startsWith("socket")) {
				scheme = "socket";
			} else {
				scheme = "file";
			}
		}
		return scheme;
	}

	/**
	 * Returns null for null input or when no handler matches. The table lists neither "rtsp" nor
	 * "socket".
	 */
	public AudioPlayer createSource(String pathOrUrl) {
		AudioPlayer source = null;

		String scheme = normalizeScheme(pathOrUrl);
		if (scheme != null) {
			final int length = handlers.length;
			for (int i = 0; i < length; i++) {
				SchemeHandler handler = handlers[i];
				if (handler.matches(scheme)) {
					return handler.getFactory().create();
				}
			}
		}
		return source;
	}

}// DataSourceRegistry
