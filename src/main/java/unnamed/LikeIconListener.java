/*
 * Click handler for the like icon in the expanded panel. It passes its combined ring index and
 * ring to onAdd.
 */
package unnamed;

import android.view.View;

class LikeIconListener implements View.OnClickListener {
    final FineRingListAdapter adapter;
    final int position;
    final FineRingItem ring;

    LikeIconListener(FineRingListAdapter adapter, int position, FineRingItem ring) {
        this.adapter = adapter;
        this.position = position;
        this.ring = ring;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onAdd(position, ring);
    }
}
