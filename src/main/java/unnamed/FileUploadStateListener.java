package unnamed;

/**
 * Receives state updates and integer result codes.
 */
public interface FileUploadStateListener {
	public void onState(UploadPathResponse state);

	public void onCode(int results);
}
