/*
 * Callback for item clicks in a MyAdapterView, given the parent, the view, the position and the
 * id.
 */
package unnamed;

import android.view.View;

import com.iflytek.control.MyAdapterView;

public interface ItemClickCallback {
    public void onItemClick(MyAdapterView<?> parent, View view, int position, long id);
}
