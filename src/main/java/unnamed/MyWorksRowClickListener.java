package unnamed;

import android.view.View;

/**
 * Forwards a tap on the whole row to onDetail, like the content area.
 */
class MyWorksRowClickListener
  implements View.OnClickListener
{
  final MyWorksAdapter adapter;
  final int position;

  MyWorksRowClickListener(MyWorksAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view)
  {
    this.adapter.listener.onDetail(this.position);
  }
}
