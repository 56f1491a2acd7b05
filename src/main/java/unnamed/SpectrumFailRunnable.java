/*
 * Posted when waveform data cannot be produced. It clears the extractor so that a later
 * startDenoise can run again, and shows a toast.
 */
package unnamed;

import android.widget.Toast;

class SpectrumFailRunnable implements Runnable {
    final SpeexPreviewEntity entity;

    SpectrumFailRunnable(SpeexPreviewEntity speexPreviewEntity) {
        entity = speexPreviewEntity;
    }

    @Override
    public void run() {
        entity.denoiser = null;
        Toast.makeText(entity.activity, "生成频谱失败", Toast.LENGTH_LONG).show();
    }
}
