/*
 * A paged result that collects parsed ScriptEntry objects in arrival order and reports how many it
 * holds.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * fields
 * List<ScriptEntry>
 */
public class ScriptSummaryResult extends PagedResult implements Serializable {
	public List scripts;

	public ScriptSummaryResult() {
		scripts = new ArrayList();
	}

	public void addScript(ScriptEntry script) {
		scripts.add(script);
	}
	
	public int getScriptCount() {
		return scripts.size();
	}
}
