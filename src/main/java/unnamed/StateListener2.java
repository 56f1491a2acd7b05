package unnamed;

/**
 * Receives state updates and integer result codes.
 */
public interface StateListener2 {
	public void onState(StateInfo state);

	public void onCode(int results);
}
