package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views kept in the row's tag. The select icon is also handed to select clicks.
 */
class RingtoneViewHolder2 {

    public TextView nameText;

    public ImageView playIcon;

    public ImageView selectIcon;

    final RingtoneAdapter2 adapter;

    RingtoneViewHolder2(RingtoneAdapter2 admin) {
        adapter = admin;
    }
}
