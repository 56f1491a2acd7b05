/*
 * UI-thread handler for a script query. It hides progress, then on success either toasts an
 * empty-work tip or opens the other-work screen with the result. On failure it toasts the return
 * code.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.OtherWorkActivityGroup;

class ScriptListRequestCompletedTask implements Runnable {
    final ScriptListHttpCallback callback;
    final ApiResult response;

    ScriptListRequestCompletedTask(ScriptListHttpCallback callback, ApiResult response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        this.callback.activity.hideProgress();
        if (this.response.isSuccess()) {
            // A successful response must be a StorableScriptListResult.
            StorableScriptListResult result = (StorableScriptListResult) this.response;
            // A zero or negative count is treated as empty and opens no screen.
            if (result.getScriptCount() <= 0) {
                Toast.makeText(this.callback.activity.getRootContext(), R.string.my_work_empty_tip, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(this.callback.activity.getRootContext(), OtherWorkActivityGroup.class);
            // The whole response travels as an intent extra; playback stops only after the new
            // screen has been started.
            intent.putExtra("intent_id_script_work_query_result", this.response);
            this.callback.activity.getRootContext().startActivity(intent);
            this.callback.activity.stopPlayback();
            return;
        }
        Toast.makeText(this.callback.activity.getRootContext(), this.response.getReturnCode(), Toast.LENGTH_SHORT).show();
    }
}
