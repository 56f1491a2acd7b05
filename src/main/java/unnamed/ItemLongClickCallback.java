package unnamed;

import android.view.View;

import com.iflytek.control.MyAdapterView;

/**
 * Long-click callback taking a MyAdapterView, the row view, its position and id.
 */
public interface ItemLongClickCallback {
    public boolean onItemLongClick(MyAdapterView parent, View view, int position, long id);
}
