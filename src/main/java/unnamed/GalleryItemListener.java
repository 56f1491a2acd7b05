package unnamed;

/**
 * onPlayClick comes only from the play control. Every other area of a cell calls onRingDetailClick.
 */
public interface GalleryItemListener {

	void onRingDetailClick(int position);
	void onPlayClick(int position);
}
