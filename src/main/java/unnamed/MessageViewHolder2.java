package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a message row's icon and text views in the row's tag.
 */
class MessageViewHolder2 {
    ImageView stateIcon;
    TextView contentText;

    final MessageListAdapter adapter;

    MessageViewHolder2(MessageListAdapter adapter) {
        this.adapter = adapter;
    }
}
