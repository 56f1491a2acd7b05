package unnamed;

/**
 * Called on the scanner's background thread; exceptions thrown here are caught and logged.
 */
public interface SongFoundListener
{
	/**
	 * Called for each song found.
	 * 
	 * @param path the absolute path of the file
	 * @param title the title (file name without suffix)
	 */
	
	void onSongFound(String path, String title);
}
