/*
 * Click handler for the view-detail icon in the expanded panel. It passes its combined ring index
 * and ring to onDelete.
 */
package unnamed;

import android.view.View;

class ViewDetailListener implements View.OnClickListener {
    final FineRingListAdapter adapter;
    final int position;
    final FineRingItem ring;

    ViewDetailListener(FineRingListAdapter adapter, int position, FineRingItem ring) {
        this.adapter = adapter;
        this.position = position;
        this.ring = ring;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onDelete(position, ring);
    }
}
