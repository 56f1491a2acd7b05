package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects ScriptInfo entries in document order. getScripts returns the live list.
 */
public class ScriptPage extends PagedResult {
	
	private List scripts = new ArrayList();

	public void addScript(ScriptInfo info) {
		scripts.add(info);
	}
	
	public List getScripts() {
		return scripts;
	}
}
