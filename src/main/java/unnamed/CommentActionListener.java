/*
 * Callback through which comment rows report a click with the row's position.
 */
package unnamed;

public abstract interface CommentActionListener
{
  public abstract void onCommentItemClick(int paramInt);
}
