/*
 * Binds a list of Comment objects to inflated comment_item rows. getView reuses rows through a
 * CommentViewHolder kept in the view tag and loads each avatar through the ImageFetcher. Avatar
 * and nickname clicks go to the shared CommentActionListener with the row position.
 */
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

  public void setItems(List items) {
    // A null list is ignored, and passing the list already held skips the refresh, so in-place
    // changes to that list need their own notifyDataSetChanged.
    if ((items == null) || (this.items == items)) {
      return;
    }
    this.items = items;
    notifyDataSetChanged();
  }

  public CommentAdapter(List items, Context context, ImageFetcher imageFetcher, int imageSize, CommentActionListener listener) {
    this.context = context;
    this.items = items;
    this.inflater = LayoutInflater.from(context);
    this.imageFetcher = imageFetcher;
    this.imageSize = imageSize;
    this.listener = listener;
  }

  public void addComment(Comment comment)
  {
    if (comment == null) {
      return;
    }

    // Needs a non-null, modifiable list; index 0 puts the new comment at the top.
    this.items.add(0, comment);
    notifyDataSetChanged();
  }

  public int getCount()
  {
    return this.items == null ? 0 : this.items.size();
  }

  public Object getItem(int position)
  {
    // Returns the boxed position; the comment itself is read from items in getView.
    return Integer.valueOf(position);
  }

  public long getItemId(int position)
  {
    // Ids equal positions, so every row's id shifts by one when addComment inserts at the front.
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
	CommentViewHolder holder;
    if (convertView == null) {
      convertView = this.inflater.inflate(R.layout.comment_item, null);
      holder = new CommentViewHolder(this);
      holder.avatar = ((ImageView) convertView.findViewById(R.id.user_icon));
      holder.dateTime = ((TextView) convertView.findViewById(R.id.date_time));
      holder.nickname = ((TextView) convertView.findViewById(R.id.user_nickname));
      holder.content = ((TextView) convertView.findViewById(R.id.content));
      convertView.setTag(holder);
    } else {
      holder = (CommentViewHolder)convertView.getTag();
    }

    Comment comment = (Comment)this.items.get(position);

    if ((this.imageFetcher != null) && (comment.author != null) && (comment.author.avatarUrl != null)) {
      ViewGroup.LayoutParams layoutParams = holder.avatar.getLayoutParams();
      // When a URL can be loaded the avatar is forced square at imageSize, e.g. 48 gives a 48 by
      // 48 view.
      layoutParams.width = (layoutParams.height = this.imageSize);
      holder.avatar.setLayoutParams(layoutParams);
      this.imageFetcher.loadImage(comment.author.avatarUrl, holder.avatar);
    }

    // Listeners are built on each bind, so a recycled row reports its current position rather than
    // the one it was inflated for.
    holder.avatar.setOnClickListener(new CommentAvatarClickListener(this, position));
    holder.dateTime.setText(RingStatusAdapter.stripLastSegment(comment.time));

    // Without an author or a nickname the row shows the guest string.
    if (comment.author != null) {
      String nickname = comment.author.getNickname();
      if (nickname != null)
        holder.nickname.setText(nickname);
      else
        holder.nickname.setText(R.string.guest);
    } else {
      holder.nickname.setText(R.string.guest);
    }

    holder.nickname.setOnTouchListener(new TextColorTouchListener(this.context, holder.nickname, R.color.dym_nickname_normal, R.color.dym_nickname_select));
    holder.nickname.setOnClickListener(new NullSafeCommentClickListener(this, position));
    holder.content.setText(comment.content);
    return convertView;
  }
}
