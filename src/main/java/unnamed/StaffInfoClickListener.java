/*
 * Click listener for a row's info area; passes its fixed row position to the adapter listener's
 * onItemSelected.
 */
package unnamed;

import android.view.View;

class StaffInfoClickListener implements View.OnClickListener {
    final StaffListAdapter adapter;
    final int position;

    StaffInfoClickListener(final StaffListAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        adapter.listener.onItemSelected(position);
    }
}
