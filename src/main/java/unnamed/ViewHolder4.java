package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views kept in the row's tag so a recycled row skips findViewById.
 */
class ViewHolder4 {

    ImageView statusIcon;

    TextView nameText;

    final FriendListAdapter adapter;

    ViewHolder4(FriendListAdapter admin) {
        adapter = admin;
    }
}
