/*
 * Supplies the list of items that a SelectionDialog shows.
 */
package unnamed;

import java.util.List;

public interface ItemSource {

    public List getItems();
}
