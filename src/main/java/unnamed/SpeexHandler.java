/*
 * Handler for SpeexPreviewEntity messages, bound to the creating thread's looper. Message 0 starts
 * waveform extraction, message 1 starts denoising with the scan animation, and other codes are
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class SpeexHandler extends Handler {
    final SpeexPreviewEntity entity;

    SpeexHandler(SpeexPreviewEntity speexPreviewEntity) {
        super();
        entity = speexPreviewEntity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                entity.startDenoise();
                break;
            case 1:
                entity.startScanAnim();
                break;
        }
    }
}
