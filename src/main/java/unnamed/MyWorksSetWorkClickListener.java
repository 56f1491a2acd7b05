package unnamed;

import android.view.View;

/**
 * Forwards to onSetWork, passing the set-work button as the popup anchor view.
 */
class MyWorksSetWorkClickListener
  implements View.OnClickListener
{
  final MyWorksAdapter adapter;
  final int position;
  final WorkViewHolder holder;

  MyWorksSetWorkClickListener(MyWorksAdapter adapter, int position, WorkViewHolder holder)
  {
    this.adapter = adapter;
    this.position = position;
    this.holder = holder;
  }

  @Override
  public void onClick(View view)
  {
    this.adapter.listener.onSetWork(this.position, this.holder.setWorkButton);
  }
}
