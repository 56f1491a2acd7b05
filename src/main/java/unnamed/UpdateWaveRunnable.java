/*
 * Applies extracted waveform data on the UI thread. It clears the extractor reference, sizes the
 * visualizer to the recording at one screen width per 30 seconds and hands it the samples, then
 * sets the time ruler to scale 3 and three screen widths wide. For example, 20000 ms on a
 * 1080-pixel screen gives a 720-pixel visualizer.
 */
package unnamed;

import android.view.ViewGroup;

import com.iflytek.shring.R;

class UpdateWaveRunnable implements Runnable {
    final SpeexPreviewEntity entity;

    final byte[] data;

    UpdateWaveRunnable(SpeexPreviewEntity speexPreviewEntity, byte[] data2) {
        entity = speexPreviewEntity;
        data = data2;
    }

    @Override
    public void run() {
        entity.denoiser = null;
        int vw = entity.toPixels(entity.durationMs);
        ViewGroup.LayoutParams lp = entity.visualizer.getLayoutParams();
        ScreenSize screenSize = DisplayUtils.getScreenSize(entity.activity);
        int dataLength = data.length;
        lp.width = vw;
        entity.visualizer.setLayoutParams(lp);

        entity.visualizer.setWaveform(data, R.color.visual_color,
                dataLength);

        entity.timeView.setScale(3);
        lp = entity.timeView.getLayoutParams();
        lp.width = screenSize.width * 3;
        entity.timeView.setLayoutParams(lp);
    }
}
