/*
 * Runs on the UI thread after denoising throws. It re-enables scrolling, detaches both scan
 * animation listeners so the forward/back loop cannot restart, clears and hides the scan image,
 * drops both animations and shows a failure toast.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

class DenoiseFailRunnable implements Runnable {
    final SpeexPreviewEntity entity;

    DenoiseFailRunnable(SpeexPreviewEntity speexPreviewEntity) {
        entity = speexPreviewEntity;
    }

    @Override
    public void run() {
        entity.scrollView.setEnabled(true);
        if (entity.scanAnim != null) {
            entity.scanAnim.setAnimationListener(null);
        }
        if (entity.scanAnimBack != null) {
            entity.scanAnimBack.setAnimationListener(null);
        }
        entity.scanImage.clearAnimation();
        entity.scanAnim = null;
        entity.scanAnimBack = null;
        entity.scanImage.setVisibility(View.GONE);
        Toast.makeText(entity.activity, "降噪失败", Toast.LENGTH_LONG).show();
    }
}
