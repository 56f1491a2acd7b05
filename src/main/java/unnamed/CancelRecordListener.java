/*
 * Routes cancellation of the mixing dialog to the entity's cancelPlayback, which closes the dialog
 * and discards the clip player when one exists.
 */
package unnamed;

import android.content.DialogInterface;

class CancelRecordListener implements DialogInterface.OnCancelListener {
    final CreateRingNameEntity entity;

    CancelRecordListener(CreateRingNameEntity createRingNameEntity) {
        entity = createRingNameEntity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        entity.cancelPlayback();
    }
}
