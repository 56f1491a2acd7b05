/*
 * Encode-thread body for saveRecord. It converts the result audio into the target MP3 and reports
 * any exception through unregisterReceiver without uploading.
 */
package unnamed;

class EncodeMp3Runnable implements Runnable {
    final CreateRingNameEntity entity;

    final String sourcePath;
    final String targetPath;

    EncodeMp3Runnable(CreateRingNameEntity createRingNameEntity, String string,
            String mp3Path) {
        entity = createRingNameEntity;
        sourcePath = string;
        targetPath = mp3Path;
    }

    @Override
    public void run() {
        String source = sourcePath;
        String target = targetPath;
        try {
            entity.encoder.encodeToMp3(source, target, 1, 16000, 16, 4096);
        } catch (Exception e) {
            entity.unregisterReceiver();
            return;
        }
        // onCancel nulls encoder, so a cancelled save stops here instead of going on to the
        // upload.
        if (entity.encoder != null)
            entity.runUploadOnUiThread(target);
    }
}
