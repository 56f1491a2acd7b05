/*
 * Holds one list row's child views, so an adapter can look them up once and reuse them when the
 * row is recycled.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class MoreFuncViewHolder {
    public TextView title;
    public ImageView openArrow;
    public CheckBox checkBox;
    public TextView nickname;

    final MoreFuncListAdapter adapter;

    public MoreFuncViewHolder(MoreFuncListAdapter adapter) {
        this.adapter = adapter;
    }
}
