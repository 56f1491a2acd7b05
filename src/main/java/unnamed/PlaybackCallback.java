package unnamed;

/**
 * Loading shows after completion and hides once the next playback starts.
 */
class PlaybackCallback implements UpdateCallback {
    final TtsComposeView owner;

    PlaybackCallback(TtsComposeView owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted() {
        owner.showLoading();
    }

    @Override
    public void onStarted() {
        owner.dismissLoading();
    }
}
