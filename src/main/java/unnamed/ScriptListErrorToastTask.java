/*
 * Runnable that shows a result's return code as a short toast in the script list's root context;
 * the result it holds must not be null.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.BaseScriptListActivity;

public class ScriptListErrorToastTask implements Runnable {
    final BaseScriptListActivity activity;
    final ApiResult response;

    public ScriptListErrorToastTask(BaseScriptListActivity activity, ApiResult response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        Toast.makeText(this.activity.getRootContext(), this.response.getReturnCode(), Toast.LENGTH_SHORT).show();
    }
}
