/*
 * Adds to the common reply an optional text and the list of RingItems, kept in the order the
 * parser met their item tags.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class RingListResult extends ApiResult {
    private List items = new ArrayList();
    private String text;

    public String getText() {
        return this.text;
    }

    public void addItem(RingItem item) {
        this.items.add(item);
    }

    public void setText(String txt) {
        this.text = txt;
    }

    /**
     * Returns the list itself, not a copy, so changes made by a caller show in the result.
     */
    public List getItems() {
        return this.items;
    }
}
