/*
 * Row actions that MyWorksAdapter forwards to its page, each keyed by list position.
 */
package unnamed;

import android.view.View;

public abstract interface WorkActionListener
{
  public abstract void onSetWork(int position, View view);

  public abstract void onDelete(int position);

  public abstract void onPlay(int position);

  public abstract void onDetail(int position);
}
