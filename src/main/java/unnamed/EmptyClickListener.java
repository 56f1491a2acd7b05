package unnamed;

import android.view.View;

class EmptyClickListener extends ClickListenerBase {
    final TtsComposeView owner;

    EmptyClickListener(TtsComposeView owner) {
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
