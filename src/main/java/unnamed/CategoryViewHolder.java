/*
 * Holds the title and icon views of one category row, along with the adapter that owns the row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class CategoryViewHolder {
    TextView titleView;
    ImageView iconView;
    final FineRingCategoryAdapter adapter;

    CategoryViewHolder(FineRingCategoryAdapter adapter) {
        this.adapter = adapter;
    }
}
