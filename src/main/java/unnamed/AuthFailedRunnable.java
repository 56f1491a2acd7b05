/*
 * Runs on the UI thread after a failed user-name lookup: it closes the entity's loading dialog
 * first, then shows a short failure toast.
 */
package unnamed;

import android.widget.Toast;

class AuthFailedRunnable implements Runnable {
    final ShareUserNameListener listener;

	AuthFailedRunnable(ShareUserNameListener listener) {
        this.listener = listener;
	}

    @Override
    public void run() {
		listener.entity.dismissLoading();
		Toast.makeText(listener.entity.context, "授权失败", Toast.LENGTH_SHORT).show();
	}
}
