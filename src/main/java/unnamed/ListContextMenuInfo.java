package unnamed;

import android.view.ContextMenu;
import android.view.View;

/**
 * Holder passed to context-menu handlers; fields are public, so they can be changed after
 * construction.
 */
public class ListContextMenuInfo implements ContextMenu.ContextMenuInfo {

    public ListContextMenuInfo(View targetView, int position, long id) {
        this.view = targetView;
        this.position = position;
        this.id = id;
    }
    
    /**
     * The view for which the context menu is being displayed.
     */
    public View view;
    
    /**
     * The position for which the context menu is being displayed.
     */
    public int position;

    /**
     * The id of the item for which the context menu is being displayed.
     */
    public long id;
}
