package unnamed;

import android.view.View;

/**
 * Callbacks from DynamicListAdapter rows. Most row parts route to onDynamicDetailClick.
 */
public interface DynamicItemListener {
    void onPlayClick(int position);
    void onDynamicDetailClick(int position);
    void onSetMyWorkClick(int position, View setMyWorkButton);
    void onCommentClick(int position);
}
