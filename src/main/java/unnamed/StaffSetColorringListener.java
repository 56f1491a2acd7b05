/*
 * Click listener for a row's set-colorring entry; reports the row position through onSetColorring
 * on the adapter's listener.
 */
package unnamed;

import android.view.View;

class StaffSetColorringListener implements View.OnClickListener {
    final StaffListAdapter adapter;
    final int position;

    StaffSetColorringListener(final StaffListAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        adapter.listener.onSetColorring(position);
    }
}
