package unnamed;

import android.view.View;

/**
 * Same callback as LikeIconListener, onAdd, but bound to the count text.
 */
class LikeCountListener implements View.OnClickListener {
    final FineRingListAdapter adapter;
    final int position;
    final RingItem2 ring;

    LikeCountListener(FineRingListAdapter adapter, int position, RingItem2 ring) {
        this.adapter = adapter;
        this.position = position;
        this.ring = ring;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onAdd(position, ring);
    }
}
