package unnamed;

import android.view.View;

/**
 * Forwards a delete-tag tap to onDelete with the bound position.
 */
class MyWorksDeleteClickListener
  implements View.OnClickListener
{
  final MyWorksAdapter adapter;
  final int position;

  MyWorksDeleteClickListener(MyWorksAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view)
  {
    this.adapter.listener.onDelete(this.position);
  }
}
