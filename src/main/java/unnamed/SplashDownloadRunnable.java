package unnamed;

import com.iflytek.ui.MainActivity;

import java.util.List;

/**
 * Creates the downloader, adds the given tasks and starts it
 * @ClassName: SplashDownloadRunnable
 */
public class SplashDownloadRunnable implements Runnable {

    final MainActivity activity;

    final List list;

    public SplashDownloadRunnable(MainActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run () {
        // Each run replaces any previous downloader. Tasks are added before start is called.
        MainActivity.setManager (activity, new FileDownloader (activity));
        MainActivity.getManager (activity).addTasks (list);
        MainActivity.getManager (activity).start ();
    }

}
