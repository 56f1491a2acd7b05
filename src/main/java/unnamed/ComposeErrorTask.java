/*
 * Reports a failed work encoding on the activity: the progress dialog is dismissed, the failure is
 * logged, and errorCode picks which short toast, if any, is shown.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.create.CreateWorkActivity;

public class ComposeErrorTask implements Runnable {
    final CreateWorkActivity activity;
    final int errorCode;

    public ComposeErrorTask(CreateWorkActivity activity, int errorCode) {
        this.activity = activity;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        activity.dismissProgressDialog();
        Logger.log("liangma", "\u4f5c\u54c1\u7f16\u7801\u5931\u8d25");
        // Codes 1 and 2 each show a fixed message and code 3 shows the resource text for missing
        // storage; any other code shows no toast, leaving only the dismissed dialog and the log
        // line.
        switch (errorCode) {
            case 1:
                Toast.makeText(activity, "\u4f5c\u54c1\u5408\u6210\u51fa\u9519\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                return;
            case 2:
                Toast.makeText(activity, "\u672a\u627e\u5230\u76f8\u5173\u97f3\u9891\u6587\u4ef6\uff0c\u4f5c\u54c1\u5408\u6210\u5931\u8d25", Toast.LENGTH_SHORT).show();
                return;
            case 3:
                Toast.makeText(activity, activity.getString(R.string.sd_no_storage_tips), Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}
