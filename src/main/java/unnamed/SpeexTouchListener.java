/*
 * Blocks manual scrolling during playback. Returning true consumes each touch while isStopped is
 * false; otherwise the scroll view handles the touch normally.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class SpeexTouchListener implements View.OnTouchListener {
    final SpeexPreviewEntity entity;

    SpeexTouchListener(SpeexPreviewEntity speexPreviewEntity) {
        entity = speexPreviewEntity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!entity.isStopped) {
            return true;
        }
        return false;
    }
}
