package unnamed;

/**
 * Receives state updates and integer result codes.
 */
public interface StateListener2 {
	public void onState(UploadPathResponse state);

	public void onCode(int results);
}
