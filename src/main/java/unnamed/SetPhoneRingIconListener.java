/*
 * Click handler for the incoming-call icon in the expanded panel. It passes its combined ring
 * index and ring to onSelectItem.
 */
package unnamed;

import android.view.View;

class SetPhoneRingIconListener implements View.OnClickListener {
    final FineRingListAdapter adapter;
    final int position;
    final FineRingItem ring;

    SetPhoneRingIconListener(FineRingListAdapter adapter, int position, FineRingItem ring) {
        this.adapter = adapter;
        this.position = position;
        this.ring = ring;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onSelectItem(position, ring);
    }
}
