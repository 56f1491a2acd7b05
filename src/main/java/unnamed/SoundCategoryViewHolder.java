package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Cached row views for SoundCategoryAdapter, stored per list row.
 */
class SoundCategoryViewHolder {

    final SoundCategoryAdapter owner;

    RelativeLayout container;
    
    ImageView icon;
    
    TextView title;
    
    SoundCategoryViewHolder(SoundCategoryAdapter categoryadapter) {
        super();
        owner = categoryadapter;
    }
}
