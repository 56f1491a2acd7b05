package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class ScriptListHttpErrorRunnable implements Runnable {

    final ScriptShareHttpCallback parent;

    ScriptListHttpErrorRunnable(ScriptShareHttpCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Progress is hidden first; the toast then shows a generic retry-later message.
        this.parent.activity.hideProgress();
        Toast.makeText(this.parent.activity.getRootContext(), this.parent.activity.getRootContext().getString(R.string.network_exception_retry_later), Toast.LENGTH_SHORT).show();
    }
}
