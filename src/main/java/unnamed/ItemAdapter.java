/*
 * Binds a list of ListItem entries to sound_item_a rows, each showing a fixed icon and the item's
 * name. One index is drawn with the selected background and text color, and the others use the
 * normal ones. setSelectedIndex moves that highlight and rebinds all rows. Each row background
 * gets an ItemTouchListener for its position, which drives the highlight while a finger is down.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.shring.R;

import java.util.List;

public class ItemAdapter extends BaseAdapter {
    private List items;
    private Context context;
    /**
     * -1 highlights no row; the constructor replaces it with its position argument.
     */
    private int selectedIndex = -1;
    private int normalColor;
    private int selectedColor;

    public ItemAdapter(Context context, List items, int position) {
        this.items = items;
        this.context = context;
        this.selectedIndex = position;
        // Both text colors are resolved once here instead of on every bind.
        normalColor = this.context.getResources().getColor(R.color.dark_gray);
        selectedColor = this.context.getResources().getColor(R.color.province_select);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list has no null guard, so callers must pass a list, even an empty one.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // The position serves as both item and id, so click listeners receive indices rather than
        // ListItem objects.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sound_item_a, null);

            holder = new ItemViewHolder(this);
            holder.background = (LinearLayout) convertView.findViewById(R.id.sound_item_bg);
            holder.logo = (ImageView) convertView.findViewById(R.id.sound_item_logo);
            holder.nameText = (TextView) convertView.findViewById(R.id.sound_item_name);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        ListItem item = (ListItem) items.get(position);
        if (position == selectedIndex) {
            holder.background.setBackgroundResource(R.drawable.sound_effect_select_item_bg);
            holder.nameText.setTextColor(selectedColor);
        } else {
            holder.background.setBackgroundResource(R.drawable.sound_effect_normal_item_bg);
            holder.nameText.setTextColor(normalColor);
        }

        holder.logo.setImageResource(R.drawable.city_icon);
        holder.nameText.setText(item.getName());

        // A new touch listener is attached on every bind because a recycled row may now show a
        // different position.
        holder.background.setOnTouchListener(new ItemTouchListener(this, position));

        return convertView;
    }
}
