package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;

import java.util.List;

/**
 * Two selections are kept: the inherited selectedPosition decides which row shows the play state,
 * and currentRingPosition marks the chosen ring.
 */
public class RingChooserAdapter extends SelectableAdapter {

    private List items;

    private Context context;

    RingChooserActionListener listener;

    int listType;

    /**
     * -1 means no ring is chosen.
     */
    private int currentRingPosition = -1;

    public RingChooserAdapter(Context ctx, List data,
                            RingChooserActionListener listener, int listType) {
        context = ctx;
        items = data;
        this.listener = listener;
        this.listType = listType;
    }

    public void setCurrentRingPosition(int position) {
        // Redraws only when the choice changes.
        if (position != currentRingPosition) {
            currentRingPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list reference. A null list shows no rows.
     */
    public void setItems(List data) {
        items = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RingChooserViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.set_ringtone_item, null);
            holder = new RingChooserViewHolder(RingChooserAdapter.this);
            holder.nameText =
                    (TextView) convertView.findViewById(R.id.ring_name);
            holder.playIcon =
                    (ImageView) convertView.findViewById(R.id.play_ctrl);
            holder.selectIcon =
                    (ImageView) convertView.findViewById(R.id.select);
            convertView.setTag(holder);
        } else {
            holder = (RingChooserViewHolder) convertView.getTag();
        }

        // Every entry must be a non-null RingtoneItem.
        RingtoneItem item = (RingtoneItem) items.get(position);
        holder.nameText.setText(item.getName());

        boolean isPlaying = false;

        // Only the selected row asks the player. PREPARE counts as playing too, so that row shows
        // the stop icon.
        if (selectedPosition == position) {
            PlayerService service = PlayerServiceProvider.getPlayerService();
            // Without a player service every row shows the start icon.
            if (service != null) {
                PlayerState state = service.getState();
                isPlaying = state == PlayerState.PLAYING
                        || state == PlayerState.PREPARE;
            }
        }

        if (isPlaying) {
            holder.playIcon.setImageResource(
                    R.drawable.cur_ring_play_stop);
        } else {
            holder.playIcon.setImageResource(
                    R.drawable.cur_ring_play_start);
        }

        // Rebuilt on every bind so the listener carries this row's position.
        holder.playIcon.setOnClickListener(
                new RingChooserPlayClickListener(RingChooserAdapter.this, position));

        if (position == currentRingPosition) {
            holder.selectIcon.setImageResource(
                    R.drawable.cur_ring_icon_selected);
        } else {
            holder.selectIcon.setImageResource(
                    R.drawable.setring_special_set);
        }

        // The holder goes with the listener so the click can reach this row's select icon.
        holder.selectIcon.setOnClickListener(
                new RingSelectListener(RingChooserAdapter.this, position, holder));
        return convertView;
    }
}
