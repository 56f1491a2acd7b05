/*
 * Exposes the page's address list to a two-level picker: categories are the Province objects, and
 * items are the cities of the province at a given index.
 */
package unnamed;

import java.util.List;

class AddressDataSource implements CategoryProvider {

    final RegisterFirstPage page;

    AddressDataSource(RegisterFirstPage registerfirstpage) {
        super();
        page = registerfirstpage;
    }

    public List getCategories() {
        return page.addresses;
    }

    public List getItems(int index) {
        // index must fall within page.addresses, whose elements must be Province.
        Province pro = (Province) page.addresses.get(index);
        return pro.cities;
    }

}
