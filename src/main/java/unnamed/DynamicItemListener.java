package unnamed;

import android.view.View;

/**
 * Callbacks from DynamicListAdapter rows. Most row parts route to onItemClick3.
 */
public interface DynamicItemListener {
    void onPlayClick(int position);
    void onItemClick3(int position);
    void onSetMyWorkClick(int position, View setMyWorkButton);
    void onCommentClick(int position);
}
