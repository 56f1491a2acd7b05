package unnamed;

import android.view.View;

/**
 * Title click. Goes to onDynamicDetailClick with the row position when a listener is set.
 */
class RingTitleClickListener implements View.OnClickListener {
    final int position;
    final DynamicListAdapter adapter;
    
    RingTitleClickListener(DynamicListAdapter adapter, int position) {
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
