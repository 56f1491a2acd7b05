/*
 * Binds comment-list rows: bindItem fills in the avatar, author name, time, relationship tag and
 * linked content for one DymItem, and bindExtra fills in the two counters. Click listeners are
 * created on each bind with the row position, so taps go back through this adapter to the shared
 * item callback.
 */
package unnamed;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.iflytek.shring.R;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.List;

public class CommentListAdapter extends BaseRingListAdapter {

  public CommentListAdapter(Context context, List items, ImageFetcher imageFetcher, ItemActionListener listener) {
    super(context, items, imageFetcher, listener);
  }

  /**
   * Falls back to the guest string when there is no author or no nickname. Nicknames longer than
   * 11 characters are cut to 11 and followed by "...", so a 15-character name shows its first 11
   * characters plus the ellipsis.
   */
  private String getAuthorName(DymItem item) {
    String name;
    if (item.author == null) {
      name = context.getString(R.string.guest);
    } else {
      name = item.author.getNickname();
      if (name == null) {
        name = context.getString(R.string.guest);
      } else {
        if (name.length() > 11) {
          name = name.substring(0, 11) + "...";
        }
      }
    }
    return name;
  }

  @Override
  protected void bindItem(DymItemViewHolder vh, DymItem item, int position) {
    if (item == null) return;
    UserProfile author = item.author;
    // The avatar is fetched only when there is an author, the URL passes the http check and a
    // fetcher was supplied.
    if (author != null && UrlUtil.isHttpUrl(author.avatarUrl) && imageFetcher != null) {
      imageFetcher.loadImage(author.avatarUrl, vh.iconView);
    }
    // 昵称
    String name = getAuthorName(item);
    vh.titleView.setText(name);
    // The touch listener swaps the nickname between its normal and selected colours. The click
    // listener carries this row's position.
    vh.titleView.setOnTouchListener(new TextColorTouchListener(context, vh.titleView, R.color.dym_nickname_normal, R.color.dym_nickname_select));
    vh.titleView.setOnClickListener(new NicknameClickListener(this, position));
    // 时间
    vh.timeView.setText(BaseViewEntity.formatTime(item));
    // 类型
    String friendsType = item.getFriendsTypeName();
    // The bracketed relationship tag is hidden when the item has no friends-type name.
    if (friendsType == null) {
      vh.authorView.setVisibility(View.GONE);
    } else {
      vh.authorView.setVisibility(View.VISIBLE);
      vh.authorView.setText("[" + friendsType + "]");
    }
    // 内容
    CharSequence cs = getDescription(item, new CommentListContentClickListener(this, position), vh.countView);
    vh.countView.scrollTo(0, 0);
    vh.countView.setClickable(true);
    vh.countView.setMovementMethod(LinkMovementMethod.getInstance());
    if (cs == null) {
      vh.countView.setVisibility(View.GONE);
    } else {
      vh.countView.setVisibility(View.VISIBLE);
      vh.countView.setText(cs);
    }

    // On devices that SysNote flags, an extra click listener is attached to the whole content
    // view.
    if (SysNote.isUnsupportedDevice()) {
      vh.countView.setOnClickListener(new CommentContentViewClickListener(this, position));
    }
  }

  @Override
  protected void bindExtra(DymItemViewHolder vh, DymItem item, int position) {
    if (item == null) return;
    // Both counts are passed through DymItem.formatCount and wrapped in parentheses.
    vh.tagView.setText("(" + DymItem.formatCount(item.storeCount) + ")");
    vh.actionView.setText("(" + DymItem.formatCount(item.commentCount) + ")");
  }
}
