package unnamed;

/**
 * Hides the loading indicator, then shows the bind prompt.
 */
class ReloadPageRunnable implements Runnable {
    final InviteResultCallback host;

    ReloadPageRunnable(InviteResultCallback host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.owner.dismissLoading();
        host.owner.showBindPrompt();
    }
}
