package unnamed;

import android.view.View;

class CommentContentViewClickListener implements View.OnClickListener {

  final CommentListAdapter adapter;
  final int position;

  CommentContentViewClickListener(CommentListAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    // Attached only on devices flagged by SysNote. Ignored when there is no callback.
    if (adapter.callback != null) {
      adapter.callback.onItemDismissed(position);
    }
  }
}
