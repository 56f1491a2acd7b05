package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views kept in the row's tag. The select icon is also handed to select clicks.
 */
class RingChooserViewHolder {

    public TextView nameText;

    public ImageView playIcon;

    public ImageView selectIcon;

    final RingChooserAdapter adapter;

    RingChooserViewHolder(RingChooserAdapter admin) {
        adapter = admin;
    }
}
