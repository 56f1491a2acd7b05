/*
 * Click listener bound to one row position that asks the ColorRingAdapter's callback to delete
 * that row; with no callback set, the click does nothing.
 */
package unnamed;

import android.view.View;

class ItemDeleteListener implements View.OnClickListener {
   
    final ColorRingAdapter holder;
    final int position;

    ItemDeleteListener(ColorRingAdapter holder, int position) {    	
        this.holder = holder;
        this.position = position;
    }

    public void onClick(View v) {
        if (this.holder.callback != null) {
            this.holder.callback.onDeleteItem(position);        	
        }
    }
}
