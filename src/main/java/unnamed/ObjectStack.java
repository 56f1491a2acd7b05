/*
 * Last-in-first-out stack over a LinkedList whose head is the top. push adds at the head, peek and
 * pop act on it, and indexOf counts from the top.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;

public class ObjectStack {
    private LinkedList items = new LinkedList();

    public void push(Object object) {
        this.items.addFirst(object);
    }

    public boolean isEmpty() {
        return this.items.isEmpty();
    }

    public int indexOf(Object object) {
        return this.items.indexOf(object);
    }

    public Object peek() {
        return !isEmpty() ? this.items.getFirst() : null;
    }

    public void pop() {
        if (!this.items.isEmpty()) {
            this.items.removeFirst();
        }
    }

    public int size() {
        return this.items.size();
    }

    /**
     * Returns the item just below the top, or null when fewer than two are held.
     */
    public Object peekSecond() {
        return (isEmpty() || size() <= 1) ? null : this.items.get(1);
    }

    @Override
    public String toString() {
        // Lists the items top first, each followed by a comma and tab, including after the last.
        StringBuilder sb = new StringBuilder();
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            sb.append(it.next());
            sb.append(",\t");
        }
        return sb.toString();
    }
}
