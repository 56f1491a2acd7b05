package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.BaseScriptListActivity;

class ScriptListHttpResponseRunnable implements Runnable {

    final ScriptShareHttpCallback parent;
    final ApiResult response;

    ScriptListHttpResponseRunnable(ScriptShareHttpCallback parent, ApiResult response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public void run() {
        // Progress is hidden on every path, including a null response.
        this.parent.activity.hideProgress();
        if (this.response != null) {
            if (this.response.isSuccess()) {
                // Assumes a successful response is a TtsResult; any other type throws
                // ClassCastException.
                String audioUrl = ((TtsResult)this.response).getAudioUrl();
                if (audioUrl != null) {
                    // Shares whatever pendingItem holds when the response arrives.
                    BaseScriptListActivity.shareScript(this.parent.activity, this.parent.activity.pendingItem, audioUrl);
                } else {
                    Toast.makeText(this.parent.activity.getRootContext(), this.parent.activity.getRootContext().getString(R.string.system_busy), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this.parent.activity.getRootContext(), this.response.getReturnCode(), Toast.LENGTH_SHORT).show();
            }
        } else {
            // A null response is reported as a network failure.
            Toast.makeText(this.parent.activity.getRootContext(), this.parent.activity.getRootContext().getString(R.string.network_exception_retry_later), Toast.LENGTH_SHORT).show();
        }
    }
}
