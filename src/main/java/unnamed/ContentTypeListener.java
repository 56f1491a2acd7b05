package unnamed;

/**
 * Told the content type of an opened stream, so the decoder can be chosen.
 */
public interface ContentTypeListener {
	void notifyContentType(String type);
}
