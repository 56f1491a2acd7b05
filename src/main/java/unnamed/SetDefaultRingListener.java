/*
 * Click handler for the default-ring control in the download area. It passes its combined ring
 * index and ring to onRename.
 */
package unnamed;

import android.view.View;

class SetDefaultRingListener implements View.OnClickListener {
    final FineRingListAdapter adapter;
    final int position;
    final FineRingItem ring;

    SetDefaultRingListener(FineRingListAdapter adapter, int position, FineRingItem ring) {
        this.adapter = adapter;
        this.position = position;
        this.ring = ring;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onRename(position, ring);
    }
}
