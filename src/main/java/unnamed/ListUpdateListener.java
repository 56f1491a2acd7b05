/*
 * Consumer that, once an item's anchor is ready, stores it on the activity's pending item and then
 * tells the adapter to redraw the list.
 */
package unnamed;

import com.iflytek.ui.BaseScriptListActivity;

public class ListUpdateListener implements ListItemConsumer {

    final BaseScriptListActivity activity;

    public ListUpdateListener(BaseScriptListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemReady(Anchor anchor) {
        this.activity.pendingItem.setSpeakAnchor(anchor);
        this.activity.adapter.notifyDataSetChanged();
    }
}
