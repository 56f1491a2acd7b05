/*
 * Lets a FineRingActivity's login prompt be posted as a Runnable; every run shows the dialog
 * again, since no state is kept between runs.
 */
package unnamed;

import com.iflytek.ui.finering.FineRingActivity;

/**
 * Opens the set-ring login dialog, passing 1.
 */
public class SetRingLoginTask
        implements Runnable {

    @Override
    public void run() {
        activity.showSetRingLoginDialog(1);
    }

    final FineRingActivity activity;

    public SetRingLoginTask(FineRingActivity finerings) {
        super();
        activity = finerings;
    }
}
