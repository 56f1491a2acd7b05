package unnamed;

import android.view.View;

/**
 * Forwards a play tap with the row position and the adapter's list type.
 */
class RingChooserPlayClickListener implements View.OnClickListener {

    final RingChooserAdapter adapter;

    final int position;

    RingChooserPlayClickListener(RingChooserAdapter admin, int index) {
        adapter = admin;
        position = index;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            // Nothing happens without a listener.
            adapter.listener.onPlayClick(position, adapter.listType);
        }
    }
}
