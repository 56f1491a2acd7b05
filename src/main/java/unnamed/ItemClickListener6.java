package unnamed;

/**
 * Told which row of ListSelectDialog was picked.
 */
public interface ItemClickListener6 {
	void onItemClick(int position);
}
