/*
 * Click handler for the alarm icon in the expanded panel. It passes its combined ring index and
 * ring to onMove.
 */
package unnamed;

import android.view.View;

class SetAlarmRingIconListener implements View.OnClickListener {
    final FineRingListAdapter adapter;
    final int position;
    final FineRingItem ring;

    SetAlarmRingIconListener(FineRingListAdapter adapter, int position, FineRingItem ring) {
        this.adapter = adapter;
        this.position = position;
        this.ring = ring;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onMove(position, ring);
    }
}
