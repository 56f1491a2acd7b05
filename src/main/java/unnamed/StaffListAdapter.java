/*
 * List adapter for staff rows that also answers alphabetic index lookups. getView binds each
 * StaffInfo row: a letter header when its section key differs from the previous row's, a status
 * icon, a status tip, and an option area shown only for selectedPosition, which toggleSelected
 * flips before redrawing. Row clicks go through small listener objects that call back into the
 * listener field with the row position. getPositionForSection resolves a character code to a row
 * through the supplied sectionPositions map.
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

import java.util.List;
import java.util.Map;

public class StaffListAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Raw list of StaffInfo entries; entries may be null and are then left unbound.
     */
    private List items;
    /**
     * Read directly by the row click listeners.
     */
    StaffItemActionListener listener;
    /**
     * Maps a section key such as "A" or "#" to an Integer row position.
     */
    private Map sectionPositions;
    private LayoutInflater inflater;
    /**
     * Row whose option area is open; -1 means none.
     */
    private int selectedPosition = -1;

    public StaffListAdapter(final Context context, final List items,
            final StaffItemActionListener callback, final Map sectionPositions) {
        super();

        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.listener = callback;
        this.sectionPositions = sectionPositions;
    }

    @Override
    public int getCount() {
        return ((items == null) ? 0 : items.size());
    }

    @Override
    public Object getItem(final int position) {
        // Returns the position itself, not the list entry; the data is reached through getItems().
        return position;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    public List getItems() {
        return items;
    }

    private String getSectionKey(final String name) {
        // Turns a name into a one-letter index key. It is the first letter of the upper-case
        // pinyin when PinyinUtils.isAlphabetic accepts it, otherwise "#". Empty pinyin also gives
        // "#", and a null name gives null.
        String sectionKey = null;
        if (name == null) {
            sectionKey = null;
        } else {
            String tmp = PinyinUtils.toUpperPinyin(name);
            // 截取汉字拼音首字母
            sectionKey = (tmp.length() > 0) ? tmp.substring(0, 1).toUpperCase() : "#";
            // 变为大写
            sectionKey = sectionKey.toUpperCase();
            // Example: pinyin starting with 'Z' gives "Z"; pinyin starting with a char that
            // isAlphabetic rejects gives "#".
            char c = sectionKey.charAt(0);
            if (PinyinUtils.isAlphabetic(c)) {
                sectionKey = String.valueOf(c);
            } else {
                sectionKey = "#";
            }
        }
        return sectionKey;
    }

    @Override
    public int getPositionForSection(final int sectionIndex) {
        // Maps a character code to the row stored for that key, or to -1 when the map has no
        // entry.
        String sectionKey;
        // Code 35 is the '#' character.
        if (sectionIndex == 35) { // #
            sectionKey = "#";
        } else {
            // Any other code is taken as a char; for example, 65 gives "A".
            sectionKey = String.valueOf((char) sectionIndex);
        }
        int section = -1;
        if (sectionPositions.containsKey(sectionKey)) {
            section = ((Integer) sectionPositions.get(sectionKey)).intValue();
        }
        return section;
    }

    @Override
    public int getSectionForPosition(final int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(final int position, final View view, final ViewGroup parent) {
        View v = null;

        StaffItemViewHolder vh = null;

        // A fresh row is inflated and its views are cached in a StaffItemViewHolder stored as the
        // tag; a recycled row reuses that holder.
        if (view == null) {
            vh = new StaffItemViewHolder();
            v = inflater.inflate(R.layout.staff_item, null);
            vh.indexTitle = (TextView) v.findViewById(R.id.index_title);
            vh.staffInfo = v.findViewById(R.id.staff_info);
            vh.staffStatus = (ImageView) v.findViewById(R.id.staff_status);
            vh.staffItemOpen = (ImageView) v.findViewById(R.id.staff_item_open);
            vh.staffTip = (TextView) v.findViewById(R.id.staff_tip);
            vh.staffName = (TextView) v.findViewById(R.id.staff_name);
            vh.staffCaller = (TextView) v.findViewById(R.id.staff_caller);
            vh.staffOptLayout = v.findViewById(R.id.staff_opt_layout);
            vh.setColorring = (TextView) v.findViewById(R.id.set_colorring);
            vh.setColorringLayout = v.findViewById(R.id.staff_setcolorring_layout);
            vh.staffRemove = (TextView) v.findViewById(R.id.staff_remove);
            vh.staffSep = (ImageView) v.findViewById(R.id.staff_sep);

            v.setTag(vh);
        } else {
            v = view;
            vh = (StaffItemViewHolder) v.getTag();
        }

        // Listeners are rebuilt on each bind because a recycled row may now show a different
        // position.
        vh.staffInfo.setOnClickListener(new StaffInfoClickListener(this, position));
        vh.staffItemOpen.setOnClickListener(new StaffOpenClickListener(this, position));

        StaffInfo staffInfo = (StaffInfo) items.get(position);
        if (staffInfo != null) {
            boolean isSetFailed = false;
            String name = staffInfo.getName();
            String key = getSectionKey(name);
            // The header shows on the first row, after a null entry, or when the key differs from
            // the previous entry's. Rows must therefore be ordered by key to get one header per
            // letter.
            if (position == 0) {
                vh.indexTitle.setVisibility(View.VISIBLE);
                vh.indexTitle.setText(key);
            } else {
                if (items.get(position - 1) == null) {
                    vh.indexTitle.setVisibility(View.VISIBLE);
                    vh.indexTitle.setText(key);
                } else {
                    StaffInfo preItem = (StaffInfo) items.get(position - 1);
                    String lastKey = getSectionKey(preItem.getName());
                    if (key.equalsIgnoreCase(lastKey)) {
                        vh.indexTitle.setVisibility(View.GONE);
                    } else {
                        vh.indexTitle.setVisibility(View.VISIBLE);
                        vh.indexTitle.setText(key);
                    }
                }
            }

            // Status icon: pass when the status is on, checking when it is off, and failed for any
            // other status.
            if (staffInfo.isStatusOn()) {
                vh.staffStatus.setImageResource(R.drawable.staff_check_pass);
            } else if (staffInfo.isStatusOff()) {
                vh.staffStatus.setImageResource(R.drawable.staff_checking);
            } else {
                vh.staffStatus.setImageResource(R.drawable.staff_check_failed);
            }

            vh.staffName.setText(staffInfo.getName());
            vh.staffCaller.setText(staffInfo.getCaller());

            // Tip: hidden when offline. When the entry is neither offline nor online, it shows a
            // province-not-supported notice. Otherwise it shows only for status-on entries and
            // gives the setting state, where an unrecognised state counts as a failed setting.
            if (staffInfo.isOffline()) {
                vh.staffTip.setVisibility(View.GONE);
            } else if (!staffInfo.isOnline()) {
                vh.staffTip.setVisibility(View.VISIBLE);
                vh.staffTip.setText("此省份运营商不支持");
            } else {
                if (!staffInfo.isStatusOn()) {
                    vh.staffTip.setVisibility(View.GONE);
                } else {
                    vh.staffTip.setVisibility(View.VISIBLE);
                    if (staffInfo.isSetStatusOn()) {
                        vh.staffTip.setText("已设置");
                    } else if (staffInfo.isSetStatusOff()) {
                        vh.staffTip.setText("正在设置");
                    } else if (staffInfo.isSetStatusNine()) {
                        vh.staffTip.setText("暂未设置");
                    } else {
                        isSetFailed = true;
                        vh.staffTip.setText("设置失败");
                    }
                }
            }

            // The option area opens only on the selected row; every other row hides it.
            if (position == selectedPosition) {
                vh.staffOptLayout.setVisibility(View.VISIBLE);
                // the set-colorring option is only offered after a failed setting
                if (isSetFailed) {
                    vh.setColorringLayout.setVisibility(View.VISIBLE);
                    vh.staffSep.setVisibility(View.VISIBLE);
                } else {
                    vh.setColorringLayout.setVisibility(View.GONE);
                    vh.staffSep.setVisibility(View.GONE);
                }
            } else {
                vh.staffOptLayout.setVisibility(View.GONE);
            }

            // The set-colorring and remove listeners are bound only for non-null entries.
            vh.setColorring.setOnClickListener(new StaffSetColorringListener(this, position));
            vh.staffRemove.setOnClickListener(new StaffListRemoveClickListener(this, position));
        }
        return v;
    }

    public void toggleSelected(final int position) {
        // Selecting a new row opens it and closes any other; selecting the open row closes it.
        // Example: with 2 selected, toggle 2 gives -1 and toggle 5 gives 5.
        if (position != selectedPosition) {
            selectedPosition = position;
        } else {
            selectedPosition = -1;
        }

        // The redraw applies the new option-area visibility to every visible row.
        notifyDataSetChanged();
    }
}
