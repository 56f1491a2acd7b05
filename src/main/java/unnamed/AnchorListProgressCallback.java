package unnamed;

/**
 * Loading shows after completion and hides once the next playback starts.
 */
class AnchorListProgressCallback implements UpdateCallback {
    final WriteTextDialog owner;

    AnchorListProgressCallback(WriteTextDialog owner) {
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
