package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MelodyListResult extends ListResult implements Serializable {
    /**
     * Items keep the order the parser adds them in; duplicates are kept.
     */
    private List items = new ArrayList();

    public void addItem(RingListSongItem item) {
        items.add(item);
    }
}
