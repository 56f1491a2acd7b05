/*
 * Runnable that tells the script list screen's adapter its data changed, so the list redraws.
 */
package unnamed;

import com.iflytek.ui.BaseScriptListActivity;

public class ScriptListRefreshTask implements Runnable {
    final BaseScriptListActivity activity;

    public ScriptListRefreshTask(BaseScriptListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.adapter.notifyDataSetChanged();
    }
}
