package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.shring.R;

import java.util.List;

/**
 * Lists PushInfo messages. Rows with flag 0 get the unread icon and bold black text; other rows
 * are gray and not bold.
 */
public class MessageListAdapter extends BaseAdapter {
    private List messages;
    private Context context;

    public MessageListAdapter(Context context, List messages) {
        super();
        this.context = context;
        this.messages = messages;
    }

    /**
     * Does not notify the list, so the caller must call notifyDataSetChanged afterwards.
     */
    public void setMessages(List messages) {
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null; read the messages list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MessageListViewHolder holder;
        if (convertView == null) {
            holder = new MessageListViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.msg_layout, null);
            holder.stateIcon = (ImageView) convertView.findViewById(R.id.msg_state_imgview);
            holder.contentText = (TextView) convertView.findViewById(R.id.msg_content_tv);
            convertView.setTag(holder);
        } else {
            holder = (MessageListViewHolder) convertView.getTag();
        }

        // With an empty list the row is returned unbound.
        if (messages != null && messages.size() > 0) {
            PushInfo info = (PushInfo) messages.get(position);
            if (info.getFlag() == 0) {
                holder.stateIcon.setImageResource(R.drawable.msg_unread);
                holder.contentText.setTextSize((float) 17.0);
                holder.contentText.setTextColor(context.getResources().getColor(R.color.black));
                holder.contentText.getPaint().setFakeBoldText(true);
            } else {
                // Size and bold are set in both branches because rows are recycled.
                holder.contentText.setTextSize((float) 17.0);
                holder.contentText.setTextColor(context.getResources().getColor(R.color.gray));
                holder.contentText.getPaint().setFakeBoldText(false);
            }
            String title = info.getTitle();
            // A null or whitespace-only title falls back to the content text.
            if (title == null || "".equals(title.trim())) {
                title = info.getContent();
            }
            holder.contentText.setText(title);
        }

        return convertView;
    }
}
