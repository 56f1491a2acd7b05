/*
 * Item source that returns the industries list held by its RegisterFirstPage, read from the field
 * at each call.
 */
package unnamed;

import java.util.List;

class ListSourceAdapter implements ItemSource {

    final RegisterFirstPage owner;

    ListSourceAdapter(RegisterFirstPage owner) {
        this.owner = owner;
    }

    @Override
    public List getItems() {
        return owner.industries;
    }
}
