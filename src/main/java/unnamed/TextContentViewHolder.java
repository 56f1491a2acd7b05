/*
 * Caches a row's TextView so TextContentAdapter can skip findViewById when the row is reused.
 */
package unnamed;

import android.widget.TextView;

class TextContentViewHolder {
    TextView textView;

    final TextContentAdapter adapter;

    TextContentViewHolder(TextContentAdapter adapter) {
        this.adapter = adapter;
    }
}
