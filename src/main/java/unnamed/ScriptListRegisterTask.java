package unnamed;

import android.app.Activity;

import com.iflytek.ui.BaseScriptListActivity;

public class ScriptListRegisterTask implements Runnable {
    final BaseScriptListActivity activity;
    final int permissionRequestCode;

    public ScriptListRegisterTask(BaseScriptListActivity activity, int permissionRequestCode) {
        this.activity = activity;
        this.permissionRequestCode = permissionRequestCode;
    }

    @Override
    public void run() {
        // A result of 0 records pending action 2 for this request code. Any other result sets both
        // pending fields to -1.
        if (RingRegisterLauncher.startRegister((Activity) this.activity.getRootContext(), this.permissionRequestCode) == 0) {
            this.activity.pendingAction = 2;
            this.activity.pendingTarget = this.permissionRequestCode;
            return;
        }
        this.activity.pendingTarget = -1;
        this.activity.pendingAction = -1;
    }
}
