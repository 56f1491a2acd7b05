package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

class EmptyClickListener extends ClickableSpan {
    final ReferenceTextFragment owner;

    EmptyClickListener(ReferenceTextFragment owner) {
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
