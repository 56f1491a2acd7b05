/*
 * Click handler for a RingChooserAdapter row's select control: passes the row position, the
 * adapter's list type and the holder's select icon to the adapter's listener, and does nothing if
 * no listener is set.
 */
package unnamed;

import android.view.View;

class RingSelectListener implements View.OnClickListener {

    final RingChooserAdapter adapter;

    final int position;

    final RingChooserViewHolder holder;

    RingSelectListener(RingChooserAdapter admin, int index,
                       RingChooserViewHolder viewHolder) {
        adapter = admin;
        position = index;
        holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onSelectClick(
                    position, adapter.listType, holder.selectIcon);
        }
    }
}
