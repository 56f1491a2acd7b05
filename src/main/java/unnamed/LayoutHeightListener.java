/*
 * Runs once after the first layout pass to size the friend lists. It unregisters itself, then sets
 * contentHeight to the screen height minus phoneLayout's height three times, findLayout's height
 * twice and a screen-dependent offset, and passes the result to setListHeights.
 */
package unnamed;

import android.os.Build;
import android.view.ViewTreeObserver;

class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MyFriendsView host;

    LayoutHeightListener(MyFriendsView host) {
        this.host = host;
    }

    @Override
    public void onGlobalLayout() {
        if (this.host.phoneLayout != null) {
            this.host.phoneLayout.getViewTreeObserver()
                    .removeGlobalOnLayoutListener(this);

            int screenHeight = this.host.activity.getWindowManager()
                    .getDefaultDisplay().getHeight();
            int ty = this.host.phoneLayout.getHeight();
            int dy2 = this.host.findLayout.getHeight();
            int offset = 80;

            // Branch order matters, because 1300 is tested before 960. An 800-pixel screen keeps
            // the default 80, so with heights of 60 and 50 the result is 800 - 180 - 100 - 80 =
            // 440.
            if (screenHeight <= 320) {
                offset = 40;
            } else if (screenHeight <= 480) {
                offset = 50;
            } else if (screenHeight >= 1300) {
                offset = 130;
            } else if (screenHeight >= 960) {
                offset = 110;
            }

            // This one device model overrides every screen-size offset.
            if ("M040".equalsIgnoreCase(Build.MODEL)) {
                offset = 180;
            }

            this.host.contentHeight = screenHeight - ty * 3 - dy2 * 2 - offset;
            this.host.setListHeights(this.host.contentHeight);
        }
    }
}
