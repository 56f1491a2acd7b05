package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a message row's icon and text views in the row's tag.
 */
class MessageListViewHolder {
    ImageView stateIcon;
    TextView contentText;

    final MessageListAdapter adapter;

    MessageListViewHolder(MessageListAdapter adapter) {
        this.adapter = adapter;
    }
}
