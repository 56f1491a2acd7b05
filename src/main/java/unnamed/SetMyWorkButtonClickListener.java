/*
 * Forwards a tap to onSetMyWorkClick with the row position and the holder's setMyWorkButton. The
 * button is read at click time, so the receiver gets the view the holder currently references.
 * Nothing happens when no listener is set.
 */
package unnamed;

import android.view.View;

class SetMyWorkButtonClickListener implements View.OnClickListener {
    final int position;
    final DynamicListAdapter adapter;
    final DynamicViewHolder holder;
    
    SetMyWorkButtonClickListener(DynamicListAdapter adapter, int position, DynamicViewHolder holder) {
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
