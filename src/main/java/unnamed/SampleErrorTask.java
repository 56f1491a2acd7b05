package unnamed;

import android.widget.Toast;

class SampleErrorTask implements Runnable {
    final TtsComposeView owner;

    SampleErrorTask(TtsComposeView owner) {
        this.owner = owner;
    }

    /**
     * Hides loading, shows a fixed short toast, then finishes the task.
     */
    @Override
    public void run() {
        owner.dismissLoading();
        Toast.makeText(owner.context, "\u91c7\u6837\u51fa\u9519", 0).show();
        owner.finishTask();
    }
}
