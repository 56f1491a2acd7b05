package unnamed;

import android.view.View;

/**
 * Forwards a tap on the content area to onDetail with the bound position.
 */
class MyWorksDetailClickListener
  implements View.OnClickListener
{
  final MyWorksAdapter adapter;
  final int position;

  MyWorksDetailClickListener(MyWorksAdapter adapter, int position)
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
