/*
 * Holds parsed TextContent entries in arrival order along with the inherited list metadata;
 * getContents returns the live list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TextContentListResult extends ListResult {
	private List contents;

	public TextContentListResult() {
		super();
		contents = new ArrayList();
	}

	public void addContent(TextContent content) {
		contents.add(content);
	}

	public List getContents() {
		return contents;
	}
}
