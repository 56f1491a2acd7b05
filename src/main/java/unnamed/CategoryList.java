/*
 * Collects categories in arrival order and stores the raw response text; getCategories returns the
 * backing list itself.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryList extends ListResult implements Serializable {

	private List categories = new ArrayList();

	private String rawResponse;

	public void addCategory(Category category) {
		categories.add(category);
	}

	public List getCategories() {
		return categories;
	}
	
	public void setRawResponse(String rawResponse) {
		this.rawResponse = rawResponse;
	}
}
