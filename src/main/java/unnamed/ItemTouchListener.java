/*
 * Touch listener that highlights its row in an ItemAdapter while the row is pressed and clears the
 * highlight on release, move or cancel.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class ItemTouchListener implements View.OnTouchListener {

    final ItemAdapter adapter;

    private int position;

    public ItemTouchListener(ItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                adapter.setSelectedIndex(position);
                break;
            case MotionEvent.ACTION_UP:
            // Any movement clears the highlight, so a scroll gesture leaves no row marked.
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
                adapter.setSelectedIndex(-1);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view still processes the touch
        // normally.
        return false;
    }

}
