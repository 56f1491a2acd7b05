/*
 * Shows a FriendList's friends as list rows, each with a name and a status icon whose color and
 * icon depend on the friend's relation type and on invite mode. Taps are not handled here. Each
 * row gets a FriendItemClickListener and each icon an InviteClickListener, and both reach back
 * into this adapter's package-private friendGroup and listener fields to call the
 * FriendActionListener.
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

import java.util.List;

public class FriendListAdapter extends BaseAdapter {

    private Context context;

    /**
     * Taken once from the group in the constructor, so a different list the group hands out later
     * is not picked up. A null list shows as an empty adapter through getCount.
     */
    private List friends;

    FriendList friendGroup;

    FriendActionListener listener;

    /**
     * Read only in getView, so a change made through setInviteMode appears on each row the next
     * time it is bound.
     */
    private boolean inviteMode = false;

    public FriendListAdapter(Context context, FriendList group,
                             FriendActionListener listener) {
        this.context = context;
        this.friendGroup = group;
        this.friends = friendGroup.getFriends();
        this.listener = listener;
    }

    public void setInviteMode(boolean mode) {
        inviteMode = mode;
    }

    @Override
    public int getCount() {
        return friends != null ? friends.size() : 0;
    }

    @Override
    public Object getItem(int pos) {
        return pos;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FriendListViewHolder holder;
        // View-holder reuse: a new row is inflated and its two views are cached in the tag, while
        // a recycled row reuses them. Every branch below must therefore reset whatever an earlier
        // friend may have set.
        if (convertView == null) {
            holder = new FriendListViewHolder(FriendListAdapter.this);
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.myfriends_item_layout, null);
            holder.statusIcon =
                    (ImageView) convertView.findViewById(R.id.myfriend_status);
            holder.nameText =
                    (TextView) convertView.findViewById(R.id.myfriend_name);
            convertView.setTag(holder);
        } else {
            holder = (FriendListViewHolder) convertView.getTag();
        }

        Friend friend = (Friend) friends.get(position);

        if (friend != null) {
            holder.nameText.setText(friend.getNickname());

            // Cleared first because a recycled row may still show the invite icon from the friend
            // it showed before.
            holder.statusIcon.setImageDrawable(null);
            // In invite mode, type 3 gets gray text and no icon, and every other type gets gray
            // text with the invite icon. Otherwise types 1 and 2 get the has_register color, type
            // 3 gets gray with no icon, and any other value gets gray with the invite icon.
            if (inviteMode) {
                if (friend.getRelationType() == 3) {
                    holder.nameText.setTextColor(
                            context.getResources().getColor(R.color.gray));
                } else {
                    holder.statusIcon.setImageResource(
                            R.drawable.btn_myfriends_invite);
                    holder.nameText.setTextColor(
                            context.getResources().getColor(R.color.gray));
                }
            } else if (friend.getRelationType() == 2) {
                holder.nameText.setTextColor(
                        context.getResources().getColor(R.color.has_register));
            } else if (friend.getRelationType() == 1) {
                holder.nameText.setTextColor(
                        context.getResources().getColor(R.color.has_register));
            } else if (friend.getRelationType() == 3) {
                holder.nameText.setTextColor(
                        context.getResources().getColor(R.color.gray));
            } else {
                holder.statusIcon.setImageResource(
                        R.drawable.btn_myfriends_invite);
                holder.nameText.setTextColor(
                        context.getResources().getColor(R.color.gray));
            }

            holder.statusIcon.setOnClickListener(
                    new InviteClickListener(FriendListAdapter.this, friend));
        }

        // Set even when the friend is null, so such a row still reports clicks with a null Friend.
        convertView.setOnClickListener(
                new FriendItemClickListener(FriendListAdapter.this, position, friend));
        return convertView;
    }
}
