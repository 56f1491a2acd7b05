package unnamed;

/**
 * Loading shows after completion and hides once the next playback starts.
 */
class PlaybackCallback implements UpdateCallback {
    final ReferenceTextFragment owner;

    PlaybackCallback(ReferenceTextFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted() {
        owner.showLoadingDialog();
    }

    @Override
    public void onStarted() {
        owner.dismissProgressDialog();
    }
}
