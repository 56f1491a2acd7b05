/*
 * Runs on the UI thread after an invite share fails. It hides the owner's loading indicator, then
 * shows a short failure toast.
 */
package unnamed;

import android.widget.Toast;

class InviteFailedRunnable implements Runnable {
    final ShareInviteListener task;
    
    InviteFailedRunnable(ShareInviteListener task) {
        this.task = task;
    }
    
    @Override
    public void run() {
        task.owner.dismissLoading();
                        // Toast提示
        Toast.makeText(task.owner.context,
                "微博邀请失败", Toast.LENGTH_SHORT).show();
                      
    }
}
