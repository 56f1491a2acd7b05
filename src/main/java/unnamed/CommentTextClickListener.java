/*
 * Passed by bindAuthor into the comment text that DymItem builds. When clicked, it forwards the
 * row position to onCommentClick if the adapter has a listener.
 */
package unnamed;

import android.view.View;

class CommentTextClickListener implements View.OnClickListener {
    final int position;
    final DynamicListAdapter adapter;
    
    CommentTextClickListener(DynamicListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onCommentClick(position);
        }
    }
}
