/*
 * Notified when an anchor is selected or asked to play.
 */
package unnamed;

public interface AnchorSelectListener {
	void onAnchorSelected(Anchor anchor);
	void onAnchorPlay(Anchor anchor);
}
