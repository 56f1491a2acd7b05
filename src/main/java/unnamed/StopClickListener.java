package unnamed;

import android.view.View;

class StopClickListener implements View.OnClickListener {
    final ReferenceTextFragment owner;

    StopClickListener(ReferenceTextFragment owner) {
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
