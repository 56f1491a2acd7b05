/*
 * Click listener on a comment row's nickname. It forwards the position captured at bind time to
 * the adapter's callback through onItemLongClicked.
 */
package unnamed;

import android.view.View;

class NicknameClickListener implements View.OnClickListener {

  final CommentListAdapter adapter;
  final int position;

  NicknameClickListener(CommentListAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    adapter.callback.onItemLongClicked(position);
  }
}
