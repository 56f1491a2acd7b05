/*
 * Forwards a tap to onSetMyWorkClick with the row position and the holder's setMyWorkButton, read
 * when the click happens. The call is skipped when the adapter has no listener.
 */
package unnamed;

import android.view.View;

class SetMyWorkClickListener implements View.OnClickListener {
    final int position;
    final DynamicViewHolder holder;
    final DynamicListAdapter adapter;
    
    SetMyWorkClickListener(DynamicListAdapter adapter, int position, DynamicViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }
    
    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onSetMyWorkClick(position, holder.setMyWorkButton);
        }
    }
}
