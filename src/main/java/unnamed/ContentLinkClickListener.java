/*
 * Click handler for the link span in the author comment; any tap on it calls the owner's
 * openOriginalDym.
 */
package unnamed;

import android.view.View;

class ContentLinkClickListener implements View.OnClickListener {

    final DymDetailViewEntity owner;

    ContentLinkClickListener(DymDetailViewEntity dymDetailViewEntity) {
        this.owner = dymDetailViewEntity;
    }

    @Override
    public void onClick(View view) {
        this.owner.openOriginalDym();
    }

}
