/*
 * Page of script results: a PagedResult that collects ScriptInfo entries in order and returns the
 * backing list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ScriptPage extends PagedResult {
	
	private List<ScriptInfo> scripts = new ArrayList<ScriptInfo>();

	public void addScript(ScriptInfo info) {
		scripts.add(info);
	}
	
	public List<ScriptInfo> getScripts() {
		return scripts;
	}
}
