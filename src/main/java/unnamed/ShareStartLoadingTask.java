package unnamed;

class ShareStartLoadingTask implements Runnable {

  final ShareCallback callback;

  ShareStartLoadingTask(ShareCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    // Shows the loading indicator when sharing starts. The success, failure and expired-token
    // tasks dismiss it.
    callback.host.host.showLoading(30000, true, 321);
  }
}
