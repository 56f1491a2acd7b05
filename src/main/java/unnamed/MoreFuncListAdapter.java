package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.shring.R;

import java.util.List;

/**
 * Adapter for the more-functions list. Each TextItem row is a plain entry with an arrow, a
 * checkbox toggle, or an entry with side text.
 */
public class MoreFuncListAdapter extends BaseAdapter {

    private List items;
    private LayoutInflater inflater;
    private Context context;
    OnItemCheckedListener listener;

    public MoreFuncListAdapter(List items, Context context, OnItemCheckedListener listener) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the TextItem, so callers must read the items list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MoreFuncViewHolder holder;
        if (convertView == null) {
            holder = new MoreFuncViewHolder(this);
            convertView = this.inflater.inflate(R.layout.more_func_list_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.more_func_item_title);
            holder.openArrow = (ImageView) convertView.findViewById(R.id.more_func_item_open);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.nickname = (TextView) convertView.findViewById(R.id.user_nickname);
            convertView.setTag(holder);
        } else {
            holder = (MoreFuncViewHolder) convertView.getTag();
        }

        // Rows are recycled, so every branch below sets the visibility of all three side views.
        // Otherwise a reused row would keep the previous kind's layout.
        TextItem item = (TextItem) this.items.get(position);
        holder.title.setText(item.getValue());
        if(item.getKind() == ItemKind.Normal) {
            holder.openArrow.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
            holder.nickname.setVisibility(View.GONE);
        } else if(item.getKind() == ItemKind.Check) {
            holder.openArrow.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.nickname.setVisibility(View.GONE);
            holder.checkBox.setChecked(item.isEnabled());
            // Bound on every bind so that a toggle reports the position this row shows now.
            holder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, position));
        } else {
            holder.openArrow.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
            holder.nickname.setVisibility(View.VISIBLE);

            AppConfig user = AccountSession.getInstance().getAccount();
            if(item.getKey().equalsIgnoreCase("push_message")) {
                /* push message */
                int countUnread = PushInfoStore.getInstance(this.context).countUnread();
                if(countUnread > 0) {
                    // Counts above 99 are capped so the badge stays short. For example, 150 shows
                    // "99+" and 7 shows "7".
                    if(countUnread > 99) {
                        holder.nickname.setText("99+");
                    } else
                        holder.nickname.setText(countUnread + "");
                    holder.nickname.setTextColor(Color.WHITE);
                } else {
                    // With no unread messages the badge is hidden.
                    holder.nickname.setVisibility(View.GONE);
                }
                holder.openArrow.setVisibility(View.GONE);
            } else {
                if(user.isRingAvailable()) {
                    String userName = user.getExtraValue();
                    if(userName == null) {
                        String phone = user.getCaller();
                        // Masks characters 3 to 6 of the caller number, so "13812345678" becomes
                        // "138****5678". The number must be at least 7 characters long.
                        userName = phone.substring(0, 3) + "****" + phone.substring(7);
                    }
                    holder.nickname.setText(userName);
                    // Colour and background are reset because a recycled push row may still carry
                    // white badge text.
                    holder.nickname.setTextColor(context.getResources().getColor(R.color.gray));
                    holder.nickname.setBackgroundResource(R.color.transparent);
                } else {
                    holder.nickname.setText("未登录");
                    holder.nickname.setTextColor(context.getResources().getColor(R.color.gray));
                    holder.nickname.setBackgroundResource(R.color.transparent);
                }
            }
        }

        return convertView;
    }
}
