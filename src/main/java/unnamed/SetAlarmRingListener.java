package unnamed;

import android.view.View;

/**
 * Calls listener.onMove with the row's combined index and its item.
 */
class SetAlarmRingListener implements View.OnClickListener {
    final FineRingListAdapter adapter;
    final int position;
    final RingItem2 ring;

    SetAlarmRingListener(FineRingListAdapter adapter, int position, RingItem2 ring) {
        this.adapter = adapter;
        this.position = position;
        this.ring = ring;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onMove(position, ring);
    }
}
