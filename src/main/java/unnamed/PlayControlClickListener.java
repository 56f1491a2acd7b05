/*
 * Handles taps on a row's play control. It turns the row position into a ring index and passes
 * that index to onCancel.
 */
package unnamed;

import android.view.View;

class PlayControlClickListener implements View.OnClickListener {
    final FineRingListAdapter adapter;
    final int position;

    PlayControlClickListener(FineRingListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            int pos = position;
            if (adapter.searchMode) {
                // The header (0) and the related title (listSize + 1) hold no ring. With listSize
                // 3, position 2 maps to 1 and position 5 to 3.
                if (position == 0 || position == adapter.listSize + 1) {
                    return;
                }
                if (position <= adapter.listSize) {
                    pos = position - 1;
                } else {
                    pos = position - 2;
                }
            }
            adapter.listener.onCancel(pos);
        }
    }
}
