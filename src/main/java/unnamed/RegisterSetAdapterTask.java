/*
 * Creates a FileDownloader for the activity, stores it on the activity, queues the given list as
 * its tasks and starts it.
 */
package unnamed;

import com.iflytek.ui.RegisterBaseActivity;

import java.util.List;

public class RegisterSetAdapterTask implements Runnable {

    final RegisterBaseActivity activity;
    final List list;

    public RegisterSetAdapterTask(RegisterBaseActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run() {
        // Each run replaces the stored downloader with a fresh one before adding tasks.
        RegisterBaseActivity.setRingInfo(this.activity, new FileDownloader(this.activity));
        RegisterBaseActivity.getRingInfo(activity).addTasks(list);
        RegisterBaseActivity.getRingInfo(activity).start();
    }
}
