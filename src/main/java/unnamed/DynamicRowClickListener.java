package unnamed;

import android.view.View;

/**
 * Whole-row click. Reports the position to onDynamicDetailClick when a listener is set.
 */
class DynamicRowClickListener implements View.OnClickListener {
    final int position;
    final DynamicListAdapter adapter;
    
    DynamicRowClickListener(DynamicListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onDynamicDetailClick(position);
        }
    }
}
