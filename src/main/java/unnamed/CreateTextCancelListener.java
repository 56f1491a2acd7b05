/*
 * Dialog cancel listener for a text-ring entity. Cancelling the dialog stops that entity's player
 * through getPlayerAndStop.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.ui.sh.create.tts.BaseCreateTextEntity;

public class CreateTextCancelListener implements DialogInterface.OnCancelListener {

    private final BaseCreateTextEntity entity;

    public CreateTextCancelListener(BaseCreateTextEntity e) {
        this.entity = e;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        entity.getPlayerAndStop();
    }

}
