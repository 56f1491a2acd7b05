package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a category row's label and arrow in the row's tag.
 */
class CategoryViewHolder2 {

    TextView label;
    ImageView arrow;

    final ReferenceCategoryAdapter adapter;

    CategoryViewHolder2(ReferenceCategoryAdapter adapter) {
        this.adapter = adapter;
    }
}
