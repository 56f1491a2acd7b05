package unnamed;

import android.view.View;

/**
 * Forwards a play tap with the row position and the adapter's list type.
 */
class PlayClickListener4 implements View.OnClickListener {

    final RingtoneAdapter2 adapter;

    final int position;

    PlayClickListener4(RingtoneAdapter2 admin, int index) {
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
