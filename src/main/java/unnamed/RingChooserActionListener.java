package unnamed;

import android.view.View;

// Interface for ringtone play/select callbacks
public interface RingChooserActionListener {

    /**
     * type is the adapter's listType and identifies the list the row came from.
     */
    void onPlayClick(int position, int type);

    void onSelectClick(int position, int type, View view);
}
