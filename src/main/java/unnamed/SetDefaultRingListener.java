package unnamed;

import android.view.View;

/**
 * Calls listener.onRename with the row's combined index and its item.
 */
class SetDefaultRingListener implements View.OnClickListener {
    final FineRingListAdapter adapter;
    final int position;
    final RingItem2 ring;

    SetDefaultRingListener(FineRingListAdapter adapter, int position, RingItem2 ring) {
        this.adapter = adapter;
        this.position = position;
        this.ring = ring;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onRename(position, ring);
    }
}
