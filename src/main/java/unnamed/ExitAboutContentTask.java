/*
 * Upgrade callback for the about screen that acts only on dismissal: if the checker reports a
 * forced upgrade, it sets MenuActivity.shouldExit and finishes the screen. Completion and
 * confirmation do nothing.
 */
package unnamed;

import com.iflytek.ui.AboutContentActivity;
import com.iflytek.ui.MenuActivity;

public class ExitAboutContentTask extends UpgradeHandler {
    final AboutContentActivity activity;
    final UpgradeManager checker;

    public ExitAboutContentTask(AboutContentActivity activity, UpgradeManager checker) {
        this.activity = activity;
        this.checker = checker;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onDismiss() {
        if (this.checker.isForcedUpgrade()) {
            MenuActivity.shouldExit = true;
            this.activity.finish();
        }
    }

    @Override
    public void onConfirm() {
    }
}
