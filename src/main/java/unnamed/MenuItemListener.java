/*
 * Handles a choice from the clip option list that VoiceMenuTask shows; the entry's id, not its
 * position, decides the action, and the activity and menuId come from the owning task.
 */
package unnamed;

import android.app.AlertDialog;

import com.iflytek.shring.R;
import com.iflytek.ui.create.CreateWorkActivity;

import java.util.ArrayList;

class MenuItemListener implements ListSelectItemClickListener {
    final VoiceMenuTask task;
    final ArrayList items;

    MenuItemListener(VoiceMenuTask task, ArrayList items) {
        this.task = task;
        this.items = items;
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes items, the same list handed to the dialog, so both must stay in
        // step. Ids 0 and 1 open the loading dialog with menuId and menuId + 1, id 2 asks for
        // confirmation before deleting, and id 3 dismisses the list dialog.
        switch (((ListEntry) items.get(position)).getId()) {
            case 0:
                CreateWorkActivity.showLoadingDialogFor(task.activity, task.menuId);
                return;
            case 1:
                CreateWorkActivity.showLoadingDialogFor(task.activity, task.menuId + 1);
                return;
            case 2:
                AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
                builder.setTitle(R.string.delete_script_title);
                builder.setMessage(R.string.delete_script_msg);
                builder.setPositiveButton(R.string.ok, new DeleteConfirmListener(this));
                builder.setNegativeButton(R.string.cancel, null);
                builder.create().show();
                return;
            case 3:
                CreateWorkActivity.getRingtoneHelper(task.activity).dismiss();
                return;
            default:
                return;
        }
    }
}
