/*
 * Whole-view click handler for the author comment that calls the owner's openOriginalDym.
 */
package unnamed;

import android.view.View;

class SysNoteClickListener implements View.OnClickListener {

    final DymDetailViewEntity owner;

    SysNoteClickListener(DymDetailViewEntity dymDetailViewEntity) {
        this.owner = dymDetailViewEntity;
    }

    @Override
    public void onClick(View view) {
        this.owner.openOriginalDym();
    }

}
