/*
 * Holds parsed TextCategory objects in arrival order along with the inherited list metadata;
 * getCategories returns the live list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TextCategoryListResult extends ListResult {
	private List categories;

	public TextCategoryListResult() {
		super();
		categories = new ArrayList();
	}

	public void addCategory(TextCategory category) {
		categories.add(category);
	}

	public List getCategories() {
		return categories;
	}
}
