/*
 * Ends a failed sampling run: it closes the progress dialog, shows a short fixed toast, then
 * closes the text dialog itself.
 */
package unnamed;

import android.widget.Toast;

class SampleErrorTask implements Runnable {
    final WriteTextDialog owner;

    SampleErrorTask(WriteTextDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dismissProgressDialog();
        Toast.makeText(owner.context, "\u91c7\u6837\u51fa\u9519", Toast.LENGTH_SHORT).show();
        owner.dismissDialog();
    }
}
