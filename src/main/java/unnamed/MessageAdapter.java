/*
 * Binds a list of system messages to rows that show an avatar, the text and the time. Each row's
 * views are cached in a holder stored as the view tag. The avatar is loaded through the image
 * fetcher or falls back to a bundled icon. The first place the sender's nickname appears in the
 * text is tinted and made clickable. Avatar and nickname taps go back through the listener with
 * the row position.
 */
package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.shring.R;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

	MessageActionListener listener;

	public MessageAdapter(final List items, final Context context,int avatarSize,
						  final ImageFetcher imageFetcher, final MessageActionListener listener) {
		super();
		this.items = items;
		this.context = context;
		this.imageFetcher = imageFetcher;
		this.inflater = LayoutInflater.from(context);
		this.avatarSize = avatarSize;
		this.listener = listener;
	}

	/**
	 * Returns the content unchanged when the content, the bind info or the nickname is null, or
	 * when the nickname does not appear; only the first match is styled. Example: nickname "xy" in
	 * "hi xy, hello" gives i = 3, so both spans cover characters 3 to 5.
	 */
	private CharSequence buildContent(SysMessage msg, int position) {
		CharSequence result;

		if (msg.content == null || msg.bindInfo == null || msg.bindInfo.nickname == null) {
			result = msg.content;
		} else {
			String nickname = msg.bindInfo.nickname;
			int i = msg.content.indexOf(nickname);

			if (i < 0) {
				result = msg.content;
			} else {
				SpannableString spannableString = new SpannableString(msg.content);
				result = spannableString;
				spannableString.setSpan(new NicknameSpan(this, position), i, i + nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				spannableString.setSpan(
						new ForegroundColorSpan(context.getResources().getColor(R.color.msg_nickname)),
						i, i + nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			}

		}
		return result;
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return items==null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder;
		if(convertView==null) {
			convertView = inflater.inflate(R.layout.msg_item, null);
			holder = new MessageViewHolder(this);
			holder.icon = (ImageView)convertView.findViewById(R.id.user_icon);
			holder.content = (TextView)convertView.findViewById(R.id.content);
			holder.dateTime = (TextView)convertView.findViewById(R.id.date_time);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder)convertView.getTag();
		}

		final SysMessage msg = (SysMessage)items.get(position);

		// When avatarSize is set, it is forced on every bind, so recycled rows match too.
		if (avatarSize > 0) {
			ViewGroup.LayoutParams param = holder.icon.getLayoutParams();
			param.width = param.height = avatarSize;
			holder.icon.setLayoutParams(param);
		}
		if(msg.getBindValue() != null && imageFetcher != null) {
			imageFetcher.loadImage(msg.getBindValue(), holder.icon);
		} else {
			holder.icon.setImageResource(R.drawable.icon_small);
		}

		// A new click listener is set on every bind, so a recycled row reports its current
		// position and not the one it was built for.
		holder.icon.setOnClickListener(new MessageAvatarClickListener(this,position));

		// A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
		holder.content.setMovementMethod(LinkMovementMethod.getInstance());
		holder.content.setText(buildContent(msg, position));

		holder.dateTime.setText(msg.time);
		return convertView;
	}

	private ImageFetcher imageFetcher;

	private Context context;

	private int avatarSize;

	private List items;

	private LayoutInflater inflater;
}
