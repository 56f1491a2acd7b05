/*
 * Paged result that keeps categories in parse order; getCategories returns the same list, not a
 * copy.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SoundCategoryResult extends PagedResult {
    private List categories = new ArrayList();

    public void addCategory(SoundCategory category) {
        categories.add(category);
    }

    public List getCategories() {
        return categories;
    }
}
