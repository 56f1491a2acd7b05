/*
 * Forwards a check-box toggle to the adapter's item listener, along with the row position captured
 * when this listener was created.
 */
package unnamed;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final MoreFuncListAdapter adapter;
    /**
     * The position is fixed at construction, so a recycled row needs a new listener to report its
     * new position.
     */
    final int position;

    CheckedChangeListener(MoreFuncListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.adapter.listener.onItemChecked(position, isChecked);
    }
}
