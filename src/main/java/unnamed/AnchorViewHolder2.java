package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one grid cell's views; it is stored as the cell view's tag for reuse.
 */
class AnchorViewHolder2 {
    final AnchorGridAdapter adapter;
    
    AnchorViewHolder2(AnchorGridAdapter adapter) {
        this.adapter = adapter;
    }
    
    ImageView avatarView;
    ImageView playView;
    ImageView frameView;
    TextView nameView;
    TextView specialtyView;
}
