package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views kept in the row's tag so a recycled row skips findViewById.
 */
class FriendListViewHolder {

    ImageView statusIcon;

    TextView nameText;

    final FriendListAdapter adapter;

    FriendListViewHolder(FriendListAdapter admin) {
        adapter = admin;
    }
}
