/*
 * Switches a TextView's text color while it is pressed, resolving both colors from resource ids
 * once at construction.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class TextColorTouchListener implements View.OnTouchListener {
    private int normalColor;
    private int pressedColor;
    private TextView textView;

    public TextColorTouchListener(Context context, TextView view, int normalColorId, int pressedColorId) {
        textView = view;
        normalColor = context.getResources().getColor(normalColorId);
        pressedColor = context.getResources().getColor(pressedColorId);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The codes are MotionEvent.ACTION_DOWN (0) and ACTION_MOVE (2), which set the pressed
        // color, and ACTION_UP (1) and ACTION_CANCEL (3), which restore the normal one; other
        // actions leave the color unchanged.
        switch (event.getAction()) {
            case 0:
            case 2:
                textView.setTextColor(pressedColor);
                break;
            case 1:
            case 3:
                textView.setTextColor(normalColor);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click and press handling
        // still run.
        return false;
    }
}
