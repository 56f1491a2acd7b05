package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.shring.R;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
  private List items;
  private int imageSize = 0;
   CommentActionListener listener;
  private Context context;
  private LayoutInflater inflater;
  private ImageFetcher imageFetcher;

  public void setItems(List paramList) {
    // Null is ignored. Passing the list already held does not notify, so changes made in place to
    // that list do not refresh the view this way.
    if ((paramList == null) || (this.items == paramList)) {
      return;
    }
    this.items = paramList;
    notifyDataSetChanged();
  }

  public CommentAdapter(List paramList, Context paramContext, ImageFetcher paramImageFetcher, int paramInt, CommentActionListener paramRingItemImplListener) {
    this.context = paramContext;
    this.items = paramList;
    this.inflater = LayoutInflater.from(paramContext);
    this.imageFetcher = paramImageFetcher;
    this.imageSize = paramInt;
    this.listener = paramRingItemImplListener;
  }

  public void addComment(Comment paramComment)
  {
    if (paramComment == null) {
      return;
    }

    // New comments go to the top. This needs a non-null, modifiable list.
    this.items.add(0, paramComment);
    notifyDataSetChanged();
  }

  public int getCount()
  {
    return this.items == null ? 0 : this.items.size();
  }

  public Object getItem(int paramInt)
  {
    // Returns the boxed position rather than the comment, and getItemId also returns the position,
    // so ids follow position, not content.
    return Integer.valueOf(paramInt);
  }

  public long getItemId(int paramInt)
  {
    return paramInt;
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
	CommentViewHolder localCommentViewHolder;
    if (paramView == null) {
      paramView = this.inflater.inflate(R.layout.comment_item, null);
      localCommentViewHolder = new CommentViewHolder(this);
      localCommentViewHolder.avatar = ((ImageView) paramView.findViewById(R.id.user_icon));
      localCommentViewHolder.dateTime = ((TextView) paramView.findViewById(R.id.date_time));
      localCommentViewHolder.nickname = ((TextView) paramView.findViewById(R.id.user_nickname));
      localCommentViewHolder.content = ((TextView) paramView.findViewById(R.id.content));
      paramView.setTag(localCommentViewHolder);
    } else {
      // A recycled row reuses the holder stored in its tag.
      localCommentViewHolder = (CommentViewHolder)paramView.getTag();
    }

    Comment localComment = (Comment)this.items.get(paramInt);

    // The avatar is sized and loaded only when the author has a type. Otherwise a recycled row
    // keeps the avatar it already showed.
    if ((this.imageFetcher != null) && (localComment.author != null) && (localComment.author.avatarUrl != null)) {
      ViewGroup.LayoutParams localLayoutParams = localCommentViewHolder.avatar.getLayoutParams();
      localLayoutParams.width = (localLayoutParams.height = this.imageSize);
      localCommentViewHolder.avatar.setLayoutParams(localLayoutParams);
      this.imageFetcher.loadImage(localComment.author.avatarUrl, localCommentViewHolder.avatar);
    }

    // Avatar clicks call the listener without a null check, whereas nickname clicks check for
    // null.
    localCommentViewHolder.avatar.setOnClickListener(new CommentAvatarClickListener(this, paramInt));
    localCommentViewHolder.dateTime.setText(RingStatusAdapter.stripLastSegment(localComment.time));

    if (localComment.author != null) {
      String str = localComment.author.getNickname();
      if (str != null)
        localCommentViewHolder.nickname.setText(str);
      else
        localCommentViewHolder.nickname.setText(R.string.guest);
    } else {
      localCommentViewHolder.nickname.setText(R.string.guest);
    }

    // Nickname text colour switches between the normal and selected colours on touch.
    localCommentViewHolder.nickname.setOnTouchListener(new TextColorTouchListener(this.context, localCommentViewHolder.nickname, R.color.dym_nickname_normal, R.color.dym_nickname_select));
    localCommentViewHolder.nickname.setOnClickListener(new NullSafeCommentClickListener(this, paramInt));
    localCommentViewHolder.content.setText(localComment.content);
    return paramView;
  }
}
