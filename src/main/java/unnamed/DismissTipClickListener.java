/*
 * Click listener that, on any click, dismisses the owner's BaseDialog through its package-visible
 * dialog field.
 */
package unnamed;

import android.view.View;

class DismissTipClickListener implements View.OnClickListener {
    final UploadAudioTipDialog owner;

    DismissTipClickListener(UploadAudioTipDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.dialog.dismiss();
    }
}
