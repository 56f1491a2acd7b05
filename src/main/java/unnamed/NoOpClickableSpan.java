/*
 * A ClickableSpan whose click does nothing, so tapping the spanned text has no effect; it keeps
 * the WriteTextDialog it was given.
 */
package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

class NoOpClickableSpan extends ClickableSpan {
    final WriteTextDialog owner;

    NoOpClickableSpan(WriteTextDialog owner) {
        super();
        this.owner = owner;
    }

    /**
     * Clicks are consumed with no effect.
     */
    @Override
    public void onClick(View view) {
    }
}
