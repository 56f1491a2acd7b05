/*
 * Runnable that calls onRefreshComplete on the activity held by its RefreshHandler.
 */
package unnamed;

class RefreshRunnable implements Runnable {

    final RefreshHandler handler;

    RefreshRunnable(RefreshHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.activity.onRefreshComplete();
    }
}
