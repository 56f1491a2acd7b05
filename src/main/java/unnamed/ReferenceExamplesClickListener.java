/*
 * A click listener that ignores which view was clicked and hands the click to the WriteTextDialog
 * it was built with.
 */
package unnamed;

import android.view.View;

class ReferenceExamplesClickListener implements View.OnClickListener {
    final WriteTextDialog owner;

    ReferenceExamplesClickListener(WriteTextDialog owner) {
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
