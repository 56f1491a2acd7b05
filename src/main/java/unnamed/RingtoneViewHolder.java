/*
 * Caches one row's views for RingtoneAdapter.getView and is stored as the row's tag. The adapter
 * reference is fixed at construction.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ClassName RingtoneViewHolder
 */
class RingtoneViewHolder {
    final RingtoneAdapter adapter;
    
    RingtoneViewHolder(RingtoneAdapter adapter) {
        this.adapter = adapter;
    }
    
    public TextView currentNameView;
    public TextView contactNameView;
   
    public ImageView playView;
    public ImageView setView;
}
