/*
 * Callbacks a list row sends to its host, each carrying the row's position; onItemViewAction also
 * passes the view that was acted on.
 */
package unnamed;

import android.view.View;

/**
 * Row callbacks. onItemClicked receives the position captured by RingItemLikeListener.
 */
public interface ItemActionListener {
  public abstract void onItemViewAction(int paramInt, View paramView);
  
  public abstract void onItemRemoved(int paramInt);
  
  public abstract void onItemRefresh(int paramInt);
  
  public abstract void onItemClicked(int paramInt);
  
  public abstract void onItemLongClicked(int paramInt);
  
  public abstract void onItemDismissed(int paramInt);
}
