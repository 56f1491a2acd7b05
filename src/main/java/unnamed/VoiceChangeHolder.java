/*
 * Holds one gallery cell's container, icon, cover image and label; VoiceChangeAdapter.getView
 * fills it and stores it as the view's tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class VoiceChangeHolder {
    final VoiceChangeAdapter owner;
    
    public RelativeLayout container;
    
    public ImageView logo;
    
    public TextView label;
    
    public ImageView logoCover;

    public VoiceChangeHolder(VoiceChangeAdapter voicechangeadapter) {
        super();
        this.owner = voicechangeadapter;
    }
}
