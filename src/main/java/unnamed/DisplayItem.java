package unnamed;

/**
 * An item that AudioListAdapter can show by its text.
 */
public interface DisplayItem {
	String getText();
}
