package unnamed;

import android.view.View;

class RingStatusPlayClickListener implements View.OnClickListener {

  final RingStatusAdapter adapter;
  final int position;

  RingStatusPlayClickListener(RingStatusAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    // Forwards the bound position to the page's play handler.
    adapter.listener.onPlayClick(position);
  }
}
