/*
 * Confirm-dialog callback that opens the system APN settings screen through the kept context when
 * the user confirms; cancel does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

final class ApnSettingsCallback implements ConfirmDialogCallback {
    final Context context;

    ApnSettingsCallback(final Context context) {
        this.context = context;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APN_SETTINGS);
        context.startActivity(intent);
    }

    @Override
    public void onCancel() {
    }
}
