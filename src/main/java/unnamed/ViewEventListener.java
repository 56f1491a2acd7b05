package unnamed;

/**
 * Told by a page whether its list has new items to flag.
 */
public interface ViewEventListener {
	void onNewFlagChanged(boolean hasNew);
}
