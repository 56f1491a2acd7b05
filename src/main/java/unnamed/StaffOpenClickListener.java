/*
 * Click listener for a row's staffItemOpen image; like the info-area listener, it reports the row
 * position through onItemSelected.
 */
package unnamed;

import android.view.View;

class StaffOpenClickListener implements View.OnClickListener {
    final StaffListAdapter adapter;
    final int position;

    StaffOpenClickListener(final StaffListAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        adapter.listener.onItemSelected(position);
    }
}
