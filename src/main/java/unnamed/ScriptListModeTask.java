/*
 * Runnable that records the requested mode as the screen's pending target, then starts the
 * matching registration flow.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.BaseScriptListActivity;

public class ScriptListModeTask implements Runnable {
    final BaseScriptListActivity activity;
    final int mode;

    public ScriptListModeTask(BaseScriptListActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        this.activity.pendingTarget = this.mode;
        // Mode 3 depends on the account. User type zero goes to DIY registration with 2 if the
        // client config allows it; otherwise the pending target is cleared to -1 and the business
        // id is toasted. Other users go with 3.
        if (this.mode == 3) {
            AppConfig configRef = AccountSession.getInstance().getAccount();
            if (configRef.isUserTypeZero()) {
                if (ClientConfig.getInstance().isRegdiyIfNotRingUserNoInterface()) {
                    RingRegisterLauncher.startRegisterDiyRing(this.activity.getRootActivity(), 2);
                    return;
                }
                this.activity.pendingTarget = -1;
                Toast.makeText(this.activity.getRootContext(), configRef.getUserBusinessId(), Toast.LENGTH_LONG).show();
                return;
            }
            RingRegisterLauncher.startRegisterDiyRing(this.activity.getRootActivity(), 3);
            return;
        }
        // Mode 2 starts DIY registration with 2; any other mode starts plain ring registration.
        if (this.mode == 2) {
            RingRegisterLauncher.startRegisterDiyRing(this.activity.getRootActivity(), 2);
        } else {
            RingRegisterLauncher.startRegisterRing(this.activity.getRootActivity());
        }
    }
}
