package unnamed;

import android.view.View;

/**
 * Same callback as SetSmsRingListener, onUpdate, but bound to the icon view.
 */
class SetSmsRingIconListener implements View.OnClickListener {
    final FineRingListAdapter adapter;
    final int position;
    final RingItem2 ring;

    SetSmsRingIconListener(FineRingListAdapter adapter, int position, RingItem2 ring) {
        this.adapter = adapter;
        this.position = position;
        this.ring = ring;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onUpdate(position, ring);
    }
}
