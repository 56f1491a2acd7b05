package unnamed;

import android.view.View;

class RingStatusDeleteClickListener implements View.OnClickListener {

  final RingStatusAdapter adapter;
  final int position;

  RingStatusDeleteClickListener(RingStatusAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    // Used for fine items. It reports the same event as RemoveClickListener.
    adapter.listener.onDeleteClick(position);
  }
}
