/*
 * Click handler for the SMS icon in the expanded panel. It passes its combined ring index and ring
 * to onUpdate.
 */
package unnamed;

import android.view.View;

class SetSmsRingIconListener implements View.OnClickListener {
    final FineRingListAdapter adapter;
    final int position;
    final FineRingItem ring;

    SetSmsRingIconListener(FineRingListAdapter adapter, int position, FineRingItem ring) {
        this.adapter = adapter;
        this.position = position;
        this.ring = ring;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onUpdate(position, ring);
    }
}
