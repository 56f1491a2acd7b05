/*
 * Runs after the next layout pass of the holder's progressBar view. It first unregisters itself so
 * later passes skip it, then calls ColorRingTipHelper.showColorRingTipOnce with the adapter's
 * context and that view.
 */
package unnamed;

import android.view.ViewTreeObserver;

class SetColorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FineRingListAdapter adapter;
    final FineRingListViewHolder holder;

    SetColorLayoutListener(FineRingListAdapter adapter, FineRingListViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onGlobalLayout() {
        if (holder.progressBar != null) {
            holder.progressBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            ColorRingTipHelper.showColorRingTipOnce(adapter.context, holder.progressBar, holder.progressBar);
        }
    }
}
