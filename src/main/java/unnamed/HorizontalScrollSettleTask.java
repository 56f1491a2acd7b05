/*
 * Polling task that detects when a CustomHorizontalScrollView has stopped scrolling and reports
 * where it came to rest. Each run compares the current scroll offset with the one saved by the
 * previous run. A changed offset is saved and the view's check runnable is reposted after the
 * view's delay. Matching offsets fire the view's scroll listener.
 */
package unnamed;

import android.graphics.Rect;

import com.iflytek.control.CustomHorizontalScrollView;

public class HorizontalScrollSettleTask implements Runnable {
    final CustomHorizontalScrollView view;

    public HorizontalScrollSettleTask(CustomHorizontalScrollView view) {
        this.view = view;
    }

    @Override
    public void run() {
        int newX = this.view.getScrollX();
        // Equal offsets across one delay mean the scroll has settled; for example, 120 saved and
        // 120 now takes this branch, while 120 then 180 reschedules.
        if (CustomHorizontalScrollView.getLastScrollX(this.view) - newX == 0) {
            if (CustomHorizontalScrollView.getScrollListener(this.view) == null) {
                Logger.log("rroe", "BAD:listener is null");
            } else {
                Logger.log("rroe", "listener is not null");
                CustomHorizontalScrollView.getScrollListener(this.view).onScrollStop();
                Rect outRect = new Rect();
                this.view.getDrawingRect(outRect);
                if (CustomHorizontalScrollView.getScrollState(this.view) == CustomHorizontalScrollView.STATE_IDLE) {
                    if (this.view.getScrollX() == 0) {
                        CustomHorizontalScrollView.getScrollListener(this.view).onReset();
                    } else {
                        // The full content extent includes both paddings; the view sits at its
                        // right edge when the visible rect's right side equals it.
                        int right = (CustomHorizontalScrollView.getContentWidth(this.view) + this.view.getPaddingLeft()) + this.view.getPaddingRight();
                        Logger.log("rroe", "right = " + right);
                        Logger.log("rroe", "outRect.right = " + outRect.right);
                        if (right == outRect.right) {
                            CustomHorizontalScrollView.getScrollListener(this.view).onRightEdgeReached();
                        } else {
                            CustomHorizontalScrollView.getScrollListener(this.view).onScrollStart();
                        }
                    }
                } else if (CustomHorizontalScrollView.getScrollState(this.view) == CustomHorizontalScrollView.STATE_SCROLLING) {
                    int right = (CustomHorizontalScrollView.getContentWidth(this.view) + this.view.getPaddingLeft()) + this.view.getPaddingRight();
                    Logger.log("rroe", "right = " + right);
                    Logger.log("rroe", "outRect.right = " + outRect.right);
                    if (right == outRect.right) {
                        CustomHorizontalScrollView.getScrollListener(this.view).onRightEdgeReached();
                    }
                }
            }
        } else {
            // The saved offset must be updated before reposting, or a scroll that stopped at the
            // new offset would keep comparing unequal and keep rescheduling.
            CustomHorizontalScrollView.setLastScrollX(this.view, this.view.getScrollX());
            this.view.postDelayed(CustomHorizontalScrollView.getScrollCheckRunnable(this.view), CustomHorizontalScrollView.getScrollCheckDelay(this.view));
        }
    }
}
