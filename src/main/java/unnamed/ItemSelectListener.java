/*
 * Click listener that sends its fixed row position to the ColorRingAdapter callback as a play
 * request and ignores clicks when no callback is set.
 */
package unnamed;

import android.view.View;

class ItemSelectListener implements View.OnClickListener {
   
    final ColorRingAdapter holder;
    final int position;
    ItemSelectListener(ColorRingAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    public void onClick(View v) {
        if (this.holder.callback != null) {
            this.holder.callback.onPlayItem(position);
        }
    }
}
