/*
 * Carries the encoded MP3 path from the encode thread to the UI thread, where uploadFile starts
 * the upload.
 */
package unnamed;

class UploadFileRunnable implements Runnable {
    final CreateRingNameEntity entity;

    final String path;

    UploadFileRunnable(CreateRingNameEntity createRingNameEntity, String mp3Path) {
        entity = createRingNameEntity;
        path = mp3Path;
    }

    @Override
    public void run() {
        entity.uploadFile(path);
    }
}
