/*
 * Load callback for the mixing player in prepareMix. Each progress report posts
 * BgMusicDownloadFailRunnable to the UI thread, and finishing starts the save thread.
 */
package unnamed;

class RecordProgressListener implements LoadListener {
    final CreateRingNameEntity entity;

    RecordProgressListener(CreateRingNameEntity createRingNameEntity) {
        entity = createRingNameEntity;
    }

    @Override
    public void onProgress(int percent) {
        entity.activity.runOnUiThread(new BgMusicDownloadFailRunnable(this));
    }

    @Override
    public void onFinished(Object responseObj) {
        entity.startSaveThread();
    }
}
