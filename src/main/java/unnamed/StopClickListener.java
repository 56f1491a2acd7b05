package unnamed;

import android.view.View;

class StopClickListener implements View.OnClickListener {
    final TtsComposeView owner;

    StopClickListener(TtsComposeView owner) {
        this.owner = owner;
    }

    /**
     * Every click goes to the owner's onReferenceClick.
     */
    @Override
    public void onClick(View view) {
        owner.onReferenceClick();
    }
}
