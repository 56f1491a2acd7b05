/*
 * Click listener for a ring row's delete label. It passes the position captured in getView to the
 * adapter's RingStatusListener, which on RingReviewPage opens the delete confirmation.
 */
package unnamed;

import android.view.View;

class RemoveClickListener implements View.OnClickListener {

  final RingStatusAdapter adapter;
  final int position;

  RemoveClickListener(RingStatusAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    adapter.listener.onDeleteClick(position);
  }
}
