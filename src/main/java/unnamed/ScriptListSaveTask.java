/*
 * Runnable that queues a download of the given URL text after three checks: a network connection,
 * non-blank text and available storage.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.BaseScriptListActivity;

public class ScriptListSaveTask implements Runnable {
    final BaseScriptListActivity activity;
    final String text;

    public ScriptListSaveTask(BaseScriptListActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        // A connected type of -1 means no network, which stops here with the retry message.
        if (-1 == NetworkMonitor.getInstance(this.activity).getConnectedType()) {
            Toast.makeText(this.activity, this.activity.getString(R.string.network_exception_retry_later), Toast.LENGTH_SHORT).show();
        } else if (this.text == null || "".equals(this.text.trim())) {
            Toast.makeText(this.activity, "设置失败，请稍后再试", Toast.LENGTH_SHORT).show();
        } else if (SdCardUtils.checkStorageAvailable(this.activity)) {
            if (BaseScriptListActivity.getLoginHelper(this.activity) == null) {
                BaseScriptListActivity.runInitLoginHelper(this.activity);
            }
            String strFileName = FileNameUtils.getFileName(this.text);
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setUrl(this.text);
            downloadInfo.setFileName(strFileName);
            BaseScriptListActivity.getLoginHelper(this.activity).download(downloadInfo);
        }
    }
}
