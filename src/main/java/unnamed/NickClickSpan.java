/*
 * Clickable span for a nickname in a system-note text; a click calls the stored listener with the
 * stored view, not with the view that was tapped.
 */
package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

class NickClickSpan extends ClickableSpan {
    final SysNote owner;
    final View.OnClickListener listener;
    final View view;
    
    NickClickSpan(SysNote owner, View.OnClickListener listener, View view) {
        this.owner = owner;
        this.listener = listener;
        this.view = view;
    }
    
    @Override
    public void onClick(View v) {
        listener.onClick(view);
    }
}
