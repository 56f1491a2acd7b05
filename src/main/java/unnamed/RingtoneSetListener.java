/*
 * Download completion listener that, if the file exists in the ring directory, runs the activity's
 * init hook, derives a title, sets the file as the ringtone and toasts the outcome.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.BaseScriptListActivity;

import java.io.File;

public class RingtoneSetListener implements CompleteListener {

    final BaseScriptListActivity activity;

    public RingtoneSetListener(BaseScriptListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(DownloadInfo info) {
        String fileName = info.getFileName();
        File file = new File(StoragePaths.getInstance().getRingDir() + fileName);
        if (file.exists()) {
            BaseScriptListActivity.runInitHook(this.activity);
            // 46 is '.', so "song.mp3" gives the title "song"; a name like ".mp3" (dot at index 0)
            // or a name with no dot keeps the whole name.
            int dotIndex = fileName.lastIndexOf(46);
            String title = fileName;
            if (dotIndex > 0) {
                title = fileName.substring(0, dotIndex);
            }

            if (RingtoneFileUtil.setAsRingtone(this.activity, file.getAbsolutePath(), title)) {
                Toast.makeText(this.activity, this.activity.getString(R.string.set_ringring_success), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this.activity, this.activity.getString(R.string.set_ringring_failed), Toast.LENGTH_LONG).show();
            }
        }

    }
}
