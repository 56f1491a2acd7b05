package unnamed;

import com.iflytek.ui.bussness.AnchorListDialogHelper;

/**
 * Starts registration for the given type and remembers the pending action on success.
 */
public class AnchorListStartRegisterTask implements Runnable {
    final AnchorListDialogHelper helper;
    final int type;
    final int id;

    /**
     * value is stored as type and flag as id.
     */
    public AnchorListStartRegisterTask(AnchorListDialogHelper owner, int value, int flag) {
        this.helper = owner;
        this.type = value;
        this.id = flag;
    }

    @Override
    public void run() {
        // 0 from startRegister means registration started, so type and action are remembered.
        // Otherwise both reset to -1, meaning nothing is pending.
        if (RingRegisterLauncher.startRegister(AnchorListDialogHelper.getActivity(helper), type) == 0) {
            AnchorListDialogHelper.setPendingLoginState(helper, type);
            AnchorListDialogHelper.setPendingAction(helper, id);
        } else {
            AnchorListDialogHelper.setPendingLoginState(helper, -1);
            AnchorListDialogHelper.setPendingAction(helper, -1);
        }
    }
}
