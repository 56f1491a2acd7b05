/*
 * Holds a row's background, logo and name views so that ItemAdapter looks them up only once per
 * inflated row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ItemViewHolder {

    final ItemAdapter adapter;

    LinearLayout background;
    ImageView logo;
    TextView nameText;


    ItemViewHolder(ItemAdapter adapter) {
        this.adapter = adapter;
    }
}
