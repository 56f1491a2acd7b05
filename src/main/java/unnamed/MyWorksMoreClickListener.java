package unnamed;

import android.view.View;

/**
 * Also calls onSetWork, but passes the more button as the anchor view.
 */
class MyWorksMoreClickListener
  implements View.OnClickListener
{
  final MyWorksAdapter adapter;
  final int position;
  final WorkViewHolder holder;

  MyWorksMoreClickListener(MyWorksAdapter adapter, int position, WorkViewHolder holder)
  {
    this.adapter = adapter;
    this.position = position;
    this.holder = holder;
  }

  @Override
  public void onClick(View view)
  {
    this.adapter.listener.onSetWork(this.position, this.holder.moreButton);
  }
}
