package unnamed;

import android.view.View;

/**
 * Comment-count click. Goes to onDynamicDetailClick with the row position when a listener is set.
 */
class CommentCountClickListener implements View.OnClickListener {
    final DynamicListAdapter adapter;
    final int position;
    
    CommentCountClickListener(DynamicListAdapter adapter, int position) {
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
