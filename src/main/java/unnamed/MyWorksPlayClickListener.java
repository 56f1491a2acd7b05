package unnamed;

import android.view.View;

/**
 * Forwards a play-button tap to onPlay with the bound position.
 */
class MyWorksPlayClickListener
  implements View.OnClickListener
{
  final MyWorksAdapter adapter;
  final int position;

  MyWorksPlayClickListener(MyWorksAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view)
  {
    this.adapter.listener.onPlay(this.position);
  }
}
