/*
 * Forwards a click on a comment row's content to the adapter's callback as a dismissal of the row
 * at the position captured at construction.
 */
package unnamed;

import android.view.View;

class CommentListContentClickListener implements View.OnClickListener {

  final CommentListAdapter adapter;
  final int position;

  CommentListContentClickListener(CommentListAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    // Does nothing when the adapter has no callback.
    if (adapter.callback != null) {
      adapter.callback.onItemDismissed(position);
    }
  }
}
