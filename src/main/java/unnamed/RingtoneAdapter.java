/*
 * Shows SongInfo rows in the my_contacts_item layout and supports jumping to a letter through
 * SectionIndexer. Play and set taps go through per-row listeners to the ContactRingActionListener.
 * setPlayingState records which row is playing and redraws the list; getView turns that into a
 * stop or start icon. Section lookup uses the given letter-to-position map when one is present,
 * and otherwise scans titles by their upper-case pinyin initial.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.iflytek.shring.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RingtoneAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private ArrayList items;
    ContactRingActionListener listener;
    /**
     * -1 means no row is playing. Together with playState, this decides which row shows the stop
     * icon.
     */
    private int playingPosition = -1;
    private PlayerState playState = null;
    /**
     * Optional map from a one-character section name to a row position. Its values are unboxed as
     * Integer.
     */
    private Map sectionIndex;

    public RingtoneAdapter(Context context, List alsongs,
                           ContactRingActionListener listener, Map sectionIndex) {

        this.context = context;
        // The given list is cast to ArrayList, so a List of another kind throws ClassCastException
        // here.
        this.items = (ArrayList) alsongs;
        this.listener = listener;
        this.sectionIndex = sectionIndex;
    }

    public void setPlayingState(int position, PlayerState state) {
        this.playingPosition = position;
        this.playState = state;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Without a map, rows are scanned in order and the first whose initial equals the section
     * wins. Example: initials A, B, B with section 'B' return 1. For '#', the result is 0 as soon
     * as any title starts with a non-letter. With a map, "#" or the section character as a string
     * is looked up. In both paths, no match returns -1.
     */
    @Override
    public int getPositionForSection(int sectionIndex_) {
        if (sectionIndex == null) {
            for (int i = 0; i < items.size(); i++) {
                char firstLetter = PinyinUtils
                        .toUpperPinyin(((SongInfo) items.get(i)).title)
                        .substring(0, 1).toUpperCase().charAt(0);
                if (sectionIndex_ == '#') {
                    if (!PinyinUtils.isAlphabetic(firstLetter)) {
                        // the '#' section always maps to the top of the list
                        return 0;
                    }
                } else if (firstLetter == sectionIndex_) {
                    return i;
                }
            }
        } else {
            String name = null;
            if (sectionIndex_ == '#') {
                name = "#";
            } else {
                name = String.valueOf((char) sectionIndex_);
            }

            if (sectionIndex.containsKey(name)) {
                return (Integer) sectionIndex.get(name);
            } else {
                return -1;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View ringtoneView;
        RingtoneViewHolder holder;
        // A new row is inflated without a parent. Its four child views are cached in a holder
        // stored as the row's tag.
        if (convertView == null) {
            ringtoneView = LayoutInflater.from(context).inflate(
                    R.layout.my_contacts_item, null);

            // cache the views
            holder = new RingtoneViewHolder(this);
            holder.currentNameView = (TextView) ringtoneView
                    .findViewById(R.id.cur_ringtone_name);
            holder.contactNameView = (TextView) ringtoneView
                    .findViewById(R.id.contact_name);

            holder.playView = (ImageView) ringtoneView
                    .findViewById(R.id.play_ringtone);
            holder.setView = (ImageView) ringtoneView
                    .findViewById(R.id.set_ringtone);

            ringtoneView.setTag(holder);
        } else {
            holder = (RingtoneViewHolder) convertView.getTag();
            ringtoneView = convertView;
        }
        SongInfo ht = (SongInfo) items.get(pos);
        // A null artist falls back to the first row's artist.
        if (ht.artist != null) {
            holder.currentNameView.setText(ht.artist);
        } else {
            holder.currentNameView.setText(((SongInfo)this.items.get(0)).artist);
        }
        // A null or empty album hides the play button with INVISIBLE, so the row keeps its layout
        // space.
        if(ht.album == null || "".equalsIgnoreCase(ht.album)) {
            holder.playView.setVisibility(View.INVISIBLE);
        } else {
            holder.playView.setVisibility(View.VISIBLE);
        }
        holder.contactNameView.setText(ht.title);

        // Listeners are rebuilt on each call because a recycled row may now show a different
        // position.
        holder.playView.setOnClickListener(new RingtonePlayClickListener(this,
                pos));

        holder.setView.setOnClickListener(new RingtoneSetClickListener(this,
                pos));

        // The stop icon needs both a matching row and a state of exactly PLAYING. Any other state,
        // such as PREPARE, shows the start icon.
        if (playingPosition == pos && playState == PlayerState.PLAYING) {
            holder.playView.setImageResource(R.drawable.cur_ring_play_stop);
        } else {
            holder.playView.setImageResource(R.drawable.cur_ring_play_start);
        }

        return ringtoneView;
    }

}
