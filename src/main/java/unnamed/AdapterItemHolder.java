package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Cached row views for CategoryAdapter, stored per list row.
 */
class AdapterItemHolder {

    final CategoryAdapter owner;

    RelativeLayout container;
    
    ImageView icon;
    
    TextView title;
    
    AdapterItemHolder(CategoryAdapter categoryadapter) {
        super();
        owner = categoryadapter;
    }
}
