package unnamed;

import android.view.MotionEvent;
import android.view.View;

class FocusOnTouchListener implements View.OnTouchListener {
    final MyFriendsView host;

    FocusOnTouchListener(MyFriendsView host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.host.focusView.setFocusableInTouchMode(true);
        this.host.focusView.requestFocus();
        // Returns false so the touch still reaches the view's own handlers.
        return false;
    }
}
