/*
 * Checks free storage before uploading a work, then calls uploadWorkFor with false.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.create.CreateWorkActivity;

import java.io.File;

public class StorageCheckTask implements Runnable {
    final CreateWorkActivity activity;

    public StorageCheckTask(CreateWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // For pending action 1 the work file must fit into the free storage
        if (1 == CreateWorkActivity.getPendingAction(activity)) {
            String path = CreateWorkActivity.getClipList(activity).getFilePath();
            // With exactly one clip, that clip's own file is measured, otherwise the clip list's
            // file. File.length returns 0 for a missing file, so that case passes the check. When
            // the file is larger than the free bytes, the upload is skipped.
            String filePath = CreateWorkActivity.getClipList(activity).getCount() == 1
                    ? CreateWorkActivity.getClipList(activity).getTask(0).getFilePath() : path;
            if (new File(filePath).length() > SdCardUtils.getAvailableStorageBytes()) {
                Toast.makeText(activity, "\u5b58\u50a8\u7a7a\u95f4\u4e0d\u8db3\uff0c\u8bf7\u6e05\u7406\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                activity.dismissProgressDialog();
                return;
            }
        }
        CreateWorkActivity.uploadWorkFor(activity, false);
    }
}
