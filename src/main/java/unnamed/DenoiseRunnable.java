/*
 * Background job started by SpeexPreviewEntity.startScanAnim. It reads a gain value for the raw
 * recording, then has the entity's GainDenoiser write the normalized, denoised audio to the speex
 * path.
 */
package unnamed;

class DenoiseRunnable implements Runnable {
    final SpeexPreviewEntity entity;

    final String recordPath;
    final String speexPath;

    DenoiseRunnable(SpeexPreviewEntity speexPreviewEntity,
            String recordPath2, String speexPath2) {
        entity = speexPreviewEntity;
        recordPath = recordPath2;
        speexPath = speexPath2;
    }

    @Override
    public void run() {
        String inputPath = recordPath;
        float value;
        value = AudioGainAdjuster.readGain(inputPath);
        try {
            entity.mixer.normalizeAndDenoise(recordPath, speexPath,
                    value);
            // When the job was not cancelled, onSpectrumFailed posts OkTipRunnable, and clearing
            // denoising lets step navigation resume. After a cancel the flag stays set.
            if (entity.mixer != null && !entity.mixer.isCancelled()) {
                entity.onSpectrumFailed();
                entity.denoising = false;
            }
        } catch (NullPointerException ex) {
            entity.denoising = false;
        } catch (Exception e) {
            entity.denoising = false;
            e.printStackTrace();
            // Posts DenoiseFailRunnable to the UI thread.
            entity.unregisterReceiver();
            entity.denoising = false;
        }
    }
}
