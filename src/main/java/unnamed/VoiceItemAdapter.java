/*
 * List adapter that shows each skin item's name in a plain TextView and marks the row at the
 * selected index as selected. Setting the index triggers a redraw. The item listener is stored but
 * never called in this class.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter with item state and listener callbacks.
 */
public class VoiceItemAdapter extends BaseAdapter {
    private List items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * -1 means no row is selected, since no position can equal it.
     */
    private int selectedIndex = -1;
    private ItemListener listener = null;

    public VoiceItemAdapter(List items, Context context) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Redraws at once so the newly selected row shows its mark.
        notifyDataSetChanged();
    }

    public void setItemListener(ItemListener itemListener) {
        listener = itemListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the list element, so callers must index items
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // One cell a skin: its name, marked selected when it is the applied skin.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Each element must be a SoundSkinItem, as the cast requires.
        cell.setText(((SoundSkinItem) items.get(position)).skinName);
        cell.setSelected(position == selectedIndex);
        return cell;
    }
}
