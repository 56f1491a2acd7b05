package unnamed;

import com.iflytek.ui.finering.FineRingActivity;

/**
 * If startRegister returns 0, position and flag are stored as the selection. Any other return
 * clears both to -1.
 */
public class FineRingStartRegisterTask implements Runnable {

    @Override
    public void run() {
        if (RingRegisterLauncher.startRegister(activity, position) == 0) {
            FineRingActivity.setPendingLoginType(activity, position);
            FineRingActivity.setPendingAction(activity, flag);
        } else {
            FineRingActivity.setPendingAction(activity, -1);
            FineRingActivity.setPendingLoginType(activity, -1);
        }
    }

    final FineRingActivity activity;
    final int position;
    final int flag;

    public FineRingStartRegisterTask(FineRingActivity finerings, int i, int j) {
        super();
        activity = finerings;
        position = i;
        flag = j;
    }
}
