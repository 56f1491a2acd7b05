package unnamed;

import android.view.View;

/**
 * Click on the host text. Reports the row position to onDynamicDetailClick if a listener is set.
 */
class AnchorDescClickListener implements View.OnClickListener {
    final DynamicListAdapter adapter;
    final int position;
    
    AnchorDescClickListener(DynamicListAdapter adapter, int position) {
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
