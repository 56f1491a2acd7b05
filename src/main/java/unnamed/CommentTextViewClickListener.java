/*
 * bindAuthor sets this on the whole author comment view, but only on devices flagged by
 * SysNote.isUnsupportedDevice. It forwards the row position to onCommentClick when a listener is
 * set.
 */
package unnamed;

import android.view.View;

class CommentTextViewClickListener implements View.OnClickListener {
    final int position;
    final DynamicListAdapter adapter;
    
    CommentTextViewClickListener(DynamicListAdapter adapter, int position) {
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
