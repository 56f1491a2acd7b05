/*
 * Single callback that reports a script together with an integer state.
 */
package unnamed;

public interface ScriptStateListener {
	void onScriptStateChanged(ScriptDetail script, int state);
}
