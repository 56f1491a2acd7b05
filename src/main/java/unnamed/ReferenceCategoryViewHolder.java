package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a category row's label and arrow in the row's tag.
 */
class ReferenceCategoryViewHolder {

    TextView label;
    ImageView arrow;

    final ReferenceCategoryAdapter adapter;

    ReferenceCategoryViewHolder(ReferenceCategoryAdapter adapter) {
        this.adapter = adapter;
    }
}
