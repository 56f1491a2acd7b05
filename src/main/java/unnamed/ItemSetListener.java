package unnamed;

import android.view.View;

/**
 * Forwards a share click for the bound position. A callback set after binding still gets clicks,
 * and a null one drops them.
 */
class ItemSetListener implements View.OnClickListener
{
   
    final ColorRingAdapter holder;
    final int position;
    
    ItemSetListener(ColorRingAdapter holder, int position) {    	
        this.holder = holder;
        this.position = position;
    }

    public void onClick(View v) {
        if (this.holder.callback != null) {
            this.holder.callback.onSetItem(position);        	
        }        
    }
}
