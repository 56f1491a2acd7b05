package unnamed;

import android.widget.Toast;

/**
 * The clip's download reports progress only when it fails (-1), so this closes the mix dialog and
 * tells the user the background music could not be fetched.
 */
class BgMusicDownloadFailRunnable implements Runnable {
    final RecordProgressListener owner;

    BgMusicDownloadFailRunnable(RecordProgressListener recordProgressListener) {
        owner = recordProgressListener;
    }

    @Override
    public void run() {
        owner.entity.dismissDialog();
        Toast.makeText(owner.entity.activity, "下载背景音失败", Toast.LENGTH_LONG).show();
    }
}
