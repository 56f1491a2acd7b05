package unnamed;

/**
 * Row actions of the colour ring list (ColorRingAdapter): play the ring, set it again, delete it.
 */
public interface ColorRingItemListener {
	void onPlayItem(int position);

	void onSetItem(int position);

	void onDeleteItem(int position);
}
