/*
 * Supplies a category list and, for each category index, its item list.
 */
package unnamed;

import java.util.List;

public interface CategoryProvider {

    public List getCategories();

    public List getItems(int category);
}
