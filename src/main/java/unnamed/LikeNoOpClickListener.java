/*
 * Click handler set on the expanded panel's like layout. Taps there that miss the icon and count
 * do nothing.
 */
package unnamed;

import android.view.View;

class LikeNoOpClickListener implements View.OnClickListener {
    final FineRingListAdapter adapter;

    LikeNoOpClickListener(FineRingListAdapter adapter) {
        this.adapter = adapter;
    }

    // Consumes the click without any action.
    @Override
    public void onClick(View v) {
    }
}
