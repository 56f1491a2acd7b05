package unnamed;

import android.view.View;

/**
 * Click on the anchor block. Reports the row position to onDynamicDetailClick if a listener is set.
 */
class AnchorLayoutClickListener implements View.OnClickListener {
    final int position;
    final DynamicListAdapter adapter;
    
    AnchorLayoutClickListener(DynamicListAdapter adapter, int position) {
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
