package unnamed;

import android.view.View;

/**
 * Script content click. Goes to onDynamicDetailClick with the row position when a listener is set.
 */
class DynamicContentClickListener implements View.OnClickListener {
    final int position;
    final DynamicListAdapter adapter;
    
    DynamicContentClickListener(DynamicListAdapter adapter, int position) {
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
