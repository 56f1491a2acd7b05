package unnamed;

/**
 * Both callbacks run on the scanner thread; onScanStarted is skipped when there are no rows.
 */
public interface ScanListener
{
	/**
	 * On start.
	 * 
	 * @param totalCount total count of the songs
	 */
	
	void onScanStarted(int totalCount);
	
	/**
	 * On finish.
	 */
	
	void onScanFinished();
}
