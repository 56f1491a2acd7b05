/*
 * Click handler for the contact-ring control in the download area. It passes its combined ring
 * index and ring to onShare.
 */
package unnamed;

import android.view.View;

class SetContactRingListener implements View.OnClickListener {
    final FineRingListAdapter adapter;
    final int position;
    final FineRingItem ring;

    SetContactRingListener(FineRingListAdapter adapter, int position, FineRingItem ring) {
        this.adapter = adapter;
        this.position = position;
        this.ring = ring;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onShare(position, ring);
    }
}
