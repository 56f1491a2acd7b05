package unnamed;

/**
 * Hides the loading indicator, then shows the bind prompt.
 */
class FriendSearchFailedRunnable implements Runnable {
    final FriendSearchCallback host;

    FriendSearchFailedRunnable(FriendSearchCallback host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.owner.dismissLoading();
        host.owner.showBindPrompt();
    }
}
