/*
 * Row-level click handler that ignores taps landing on a row outside its controls.
 */
package unnamed;

import android.view.View;

class ItemNoOpClickListener implements View.OnClickListener {
    final FineRingListAdapter adapter;

    ItemNoOpClickListener(FineRingListAdapter adapter) {
        this.adapter = adapter;
    }

    // Consumes the click without any action.
    @Override
    public void onClick(View v) {
    }
}
