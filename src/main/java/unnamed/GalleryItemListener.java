package unnamed;

/**
 * onPlayClick comes only from the play control. Every other area of a cell calls onItemClick2.
 */
public interface GalleryItemListener {

	void onItemClick2(int position);
	void onPlayClick(int position);
}
