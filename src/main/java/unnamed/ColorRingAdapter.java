/*
 * Binds a list of ColorRing records to rows of colorring_item_layout, reusing each row's child
 * views through a ColorRingViewHolder stored as the row tag. Each row shows the ring's text fields
 * and a review-status button whose label and background follow the ring's status checks. It also
 * shows a play or stop image, chosen from the selected position and the shared player service
 * state. Clicks on a row's play image, delete icon and set button go to listener objects built for
 * that position with this adapter. setSelectedPosition rebinds every row so that the play image
 * follows the selection.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;
import com.iflytek.ui.MainActivity;

import java.util.List;

public class ColorRingAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private List items;

    ColorRingItemListener callback;

    /**
     * Position of the ring chosen for playback; -1 means none, so every row shows the start icon.
     */
    private int selectedPosition = -1;

    public ColorRingAdapter(Context context, List items, ColorRingItemListener callback) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.callback = callback;
    }

    /**
     * Rows are rebound only when the selection really changes, so repeated calls with the same
     * position do no work.
     */
    public void setSelectedPosition(int position) {
        if (selectedPosition != position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed here; getView reads the list directly by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColorRingViewHolder holder;
        // A new row is inflated and its child views are looked up once; a recycled row reuses the
        // holder set as its tag in this branch.
        if (convertView == null) {
            holder = new ColorRingViewHolder(this);
            convertView = inflater.inflate(R.layout.colorring_item_layout, null);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.play);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.artistView = (TextView) convertView.findViewById(R.id.content);
            holder.durationView = (TextView) convertView.findViewById(R.id.author);
            holder.playButton = (Button) convertView.findViewById(R.id.set_colorring);
            holder.downloadButton = (Button) convertView.findViewById(R.id.colorring_checkstatus);
            holder.statusView = (TextView) convertView.findViewById(R.id.create_time);
            holder.iconView = (ImageView) convertView.findViewById(R.id.delete);

            convertView.setTag(holder);
        } else {
            holder = (ColorRingViewHolder) convertView.getTag();
        }

        // Each list element must be a ColorRing or this cast throws; for a null element the
        // recycled row keeps whatever it last showed.
        ColorRing ring = (ColorRing) items.get(position);
        if (ring != null) {
            holder.titleView.setText(ring.getId());
            holder.artistView.setText(ring.getContent());

            String song = ring.getAudioUrl();
            // A null audio URL prints as an empty string after the label rather than as the text
            // "null".
            holder.durationView.setText(String.format("制作人：%s", song == null ? "" : song));

            String colorStatusName = null;
            int colorStatusIcon = 0;
            holder.statusView.setText(ring.getTime());
            // 审核状态决定删除与设置按钮是否可见
            if (ring.isStatusOk()) {
                colorStatusName = "彩铃待审核";
                colorStatusIcon = R.drawable.colorring_manager_checkstatus_waiting;
                holder.iconView.setVisibility(View.INVISIBLE);
                holder.playButton.setVisibility(View.VISIBLE);
            } else if (ring.isStatusFour()) {
                colorStatusName = "彩铃审核驳回";
                colorStatusIcon = R.drawable.colorring_manager_checkstatus_failed;
                holder.iconView.setVisibility(View.VISIBLE);
                holder.playButton.setVisibility(View.INVISIBLE);
            } else {
                colorStatusName = "彩铃审核通过";
                colorStatusIcon = R.drawable.colorring_manager_checkstatus_success;
                holder.iconView.setVisibility(View.VISIBLE);
                holder.playButton.setVisibility(View.VISIBLE);
            }
            // All three status branches assign both the icon and the label, so the button always
            // gets a background and text.
            holder.downloadButton.setBackgroundResource(colorStatusIcon);
            holder.downloadButton.setText(colorStatusName);


            // The stop icon appears only on the selected row, and only while the player service
            // exists and reports PLAYING. For example, with selectedPosition 2 and a paused
            // player, every row shows the start icon.
            boolean isPlaying = false;
            if (selectedPosition == position) {
                PlayerService service = MainActivity.getPlayerService();
                if (service != null) {
                    if (service.getState() == PlayerState.PLAYING) {
                        isPlaying = true;
                    }
                }
            }

            if (isPlaying)
                holder.thumbnail.setImageResource(R.drawable.btn_play_stop);
            else
                holder.thumbnail.setImageResource(R.drawable.btn_play_start);


            // Listeners are recreated on every bind because a recycled row may now stand for a
            // different position; each listener carries this adapter and the current position.
            holder.thumbnail.setOnClickListener(new ItemSelectListener(this, position));
            // 删除
            holder.iconView.setOnClickListener(new ItemDeleteListener(this, position));
            holder.playButton.setOnClickListener(new ItemSetListener(this, position));
        }

        return convertView;
    }
}
