package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one grid cell's views; it is stored as the cell view's tag for reuse.
 */
class AnchorGridViewHolder {
    final AnchorGridAdapter adapter;
    
    AnchorGridViewHolder(AnchorGridAdapter adapter) {
        this.adapter = adapter;
    }
    
    ImageView avatarView;
    ImageView playView;
    ImageView frameView;
    TextView nameView;
    TextView specialtyView;
}
