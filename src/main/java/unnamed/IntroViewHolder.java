/*
 * Holds a row's icon, title and content views so recycled rows skip findViewById.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class IntroViewHolder {
    final IntroListAdapter adapter;
    ImageView icon;
    TextView title;
    TextView content;

    IntroViewHolder(IntroListAdapter adapter) {
        this.adapter = adapter;
    }
}
