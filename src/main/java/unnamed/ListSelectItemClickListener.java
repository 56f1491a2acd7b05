package unnamed;

/**
 * Told which row of ListSelectDialog was picked.
 */
public interface ListSelectItemClickListener {
	void onItemClick(int position);
}
