package unnamed;

import android.view.MotionEvent;
import android.view.View;

class FindEditTouchListener implements View.OnTouchListener {
    final MyFriendsView host;

    FindEditTouchListener(MyFriendsView host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.host.findEdit.setFocusableInTouchMode(true);
        this.host.findEdit.requestFocus();
        // Returns false so the touch still reaches the view's own handlers.
        return false;
    }
}
