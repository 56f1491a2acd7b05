/*
 * Caches the child views of one staff_item row, so StaffListAdapter.getView looks them up once per
 * inflated row and reuses them through the view tag.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class StaffItemViewHolder {
    public TextView indexTitle;
    public View staffInfo;
    public ImageView staffStatus;
    public ImageView staffItemOpen;
    public TextView staffTip;
    public TextView staffName;
    public TextView staffCaller;
    public View staffOptLayout;
    public TextView setColorring;
    public View setColorringLayout;
    public TextView staffRemove;
    public ImageView staffSep;
}
