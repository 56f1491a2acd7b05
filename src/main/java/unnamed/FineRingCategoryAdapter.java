package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.shring.R;

import java.util.ArrayList;

/**
 * Category list adapter; elements of categories must be Category, and exactly one row,
 * selectedIndex, is drawn highlighted.
 */
public class FineRingCategoryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList categories;
    private LayoutInflater inflater = null;
    private int normalColor = -1;
    private int selectedColor = -1;
    private int selectedIndex = 0;

    public FineRingCategoryAdapter(Context con, ArrayList categories) {
        this.categories = null;
        this.normalColor = -1;
        this.selectedColor = -1;
        this.selectedIndex = 0;
        this.categories = categories;
        this.context = con;
        this.inflater = LayoutInflater.from(this.context);
        // Both colors are resolved once here, not on every bind.
        this.normalColor = this.context.getResources().getColor(R.color.fine_ring_catgory_normal);
        this.selectedColor = this.context.getResources().getColor(R.color.fine_ring_catgory_select);
    }

    /**
     * Redraws all rows so the old highlight is cleared along with the new one being set.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.categories.size();
    }

    @Override
    public Object getItem(int index) {
        // Returns the position itself, not the Category at it.
        return Integer.valueOf(index);
    }

    @Override
    public long getItemId(int index) {
        return (long) index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup vGroup) {
        CategoryViewHolder cv;
        if (convertView == null) {
            cv = new CategoryViewHolder(this);
            convertView = this.inflater.inflate(R.layout.fine_ring_category_item, null);
            cv.titleView = (TextView) convertView.findViewById(R.id.fine_ring_category_item_tv);
            cv.iconView = (ImageView) convertView.findViewById(R.id.fine_ring_category_item_iv);
            convertView.setTag(cv);
        } else {
            cv = (CategoryViewHolder) convertView.getTag();
        }
        cv.titleView.setText(((Category) this.categories.get(index)).name);
        // Every bind sets both color and icon visibility, so recycled rows never keep an old
        // highlight. INVISIBLE keeps the icon's space so titles stay aligned.
        if (index == this.selectedIndex) {
            cv.titleView.setTextColor(this.selectedColor);
            cv.iconView.setVisibility(View.VISIBLE);
        } else {
            cv.titleView.setTextColor(this.normalColor);
            cv.iconView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
