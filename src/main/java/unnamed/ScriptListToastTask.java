/*
 * Runnable that shows the given message as a short toast in the script list's root context; it
 * behaves the same as ScriptListMessageTask.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.BaseScriptListActivity;

public class ScriptListToastTask implements Runnable {
    final BaseScriptListActivity activity;
    final String message;

    public ScriptListToastTask(BaseScriptListActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(this.activity.getRootContext(), this.message, Toast.LENGTH_SHORT).show();
    }
}
