/*
 * Receives item selection from a MyAdapterView, with position and id, plus an onEmpty signal.
 */
package unnamed;

import android.view.View;

import com.iflytek.control.MyAdapterView;

public interface ItemCallback {
    void onItemSelected(MyAdapterView<?> parent, View view, int pos, long id);
    
    void onEmpty(MyAdapterView<?> parent);
}
