/*
 * Positive-button handler of the delete confirmation built by MenuItemListener; a tap deletes the
 * clip picked out by the owning task's menuId on that task's activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.ui.create.CreateWorkActivity;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final MenuItemListener menuListener;

    DeleteConfirmListener(MenuItemListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        CreateWorkActivity.deleteClipFor(menuListener.task.activity, menuListener.task.menuId);
    }
}
