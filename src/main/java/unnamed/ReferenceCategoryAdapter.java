/*
 * Supplies the rows of a category list, each showing a category name, and marks one selected row
 * with its own text style and a visible arrow. setSelectedIndex stores the index and asks the
 * attached view to redraw, which rebinds each visible row through getView. Rows are inflated once
 * and then reused through a view holder kept in the row's tag.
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

public class ReferenceCategoryAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private Context context = null;
    /**
     * getView casts each element to TextCategory, so the list must hold only that type.
     */
    private List items = null;
    /**
     * Defaults to 0, so the first row is marked until another index is set. An index outside the
     * list marks no row.
     */
    private int selectedIndex = 0;

    public ReferenceCategoryAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the list element, so callers must read items by index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReferenceCategoryViewHolder holder;
        // Only a fresh row is inflated and has its children looked up. A recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            holder = new ReferenceCategoryViewHolder(this);
            convertView = this.inflater.inflate(R.layout.reference_text_catgory_item, null);
            holder.label = (TextView) convertView.findViewById(R.id.reference_text_catgory_tv);
            holder.arrow = (ImageView) convertView.findViewById(R.id.select_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ReferenceCategoryViewHolder) convertView.getTag();
        }

        String text = ((TextCategory) this.items.get(position)).name;
        holder.label.setText(text);
        // Both branches set the style and the arrow, so a recycled row that was selected before is
        // reset. INVISIBLE keeps the arrow's space, so the text does not shift between the two
        // states.
        if (selectedIndex == position) {
            holder.label.setTextAppearance(this.context, R.style.textcagtory_select_Ts);
            holder.arrow.setVisibility(View.VISIBLE);
        } else {
            holder.label.setTextAppearance(this.context, R.style.textcagtory_normal_Ts);
            holder.arrow.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
