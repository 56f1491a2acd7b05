/*
 * Caches one audio row's title, play/stop icon and upload button so getView looks them up once per
 * inflated view.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class AudioViewHolder {
    
    final AudioListAdapter adapter;
    
    public TextView titleView;
    
    public ImageView playStopIcon;
    
    public Button uploadButton;
    
    AudioViewHolder(AudioListAdapter adapter) {
        this.adapter = adapter;
    }
}
