package unnamed;

import android.view.View;

/**
 * Play-button click. Forwards the row position to onPlayClick; does nothing without a listener.
 */
class DynamicPlayButtonClickListener implements View.OnClickListener {
    final int position;
    final DynamicListAdapter adapter;
    
    DynamicPlayButtonClickListener(DynamicListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onPlayClick(position);
        }
        
    }
}
