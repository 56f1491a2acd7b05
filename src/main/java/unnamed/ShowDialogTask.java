/*
 * Builds and shows a new NoticeDialog for the activity each time it runs.
 */
package unnamed;

import com.iflytek.ui.finering.FineRingActivity;

public class ShowDialogTask implements Runnable {

    @Override
    public void run() {
        (new NoticeDialog(activity)).show();
    }
    final FineRingActivity activity;

    public ShowDialogTask(FineRingActivity finerings) {
        super();
        activity = finerings;
    }

}
