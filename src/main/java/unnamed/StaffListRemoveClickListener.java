package unnamed;

import android.view.View;

/**
 * Forwards a tap on the remove option to the adapter's listener, with the row position.
 */
class StaffListRemoveClickListener implements View.OnClickListener {
    final StaffListAdapter adapter;
    final int position;

    StaffListRemoveClickListener(final StaffListAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        adapter.listener.onRemove(position);
    }
}
