/*
 * Applies one response on the DynamicPage side. It always dismisses loading and cancels the
 * pending request and the timeout for the code. It then casts the response to the handler's type
 * for each listed code and routes it to that handler.
 */
package unnamed;

class ResponseDispatchRunnable implements Runnable {
    final int resultCode;
    final DynamicPage owner;
    final ApiResult response;

    ResponseDispatchRunnable(DynamicPage dynamicPage, int requestCode, ApiResult httpResponse) {
        this.owner = dynamicPage;
        this.resultCode = requestCode;
        this.response = httpResponse;
    }

    @Override
    public void run() {
        this.owner.dismissLoading();
        this.owner.cancelPendingRequest();
        this.owner.cancelTimeout(this.resultCode);
        // Unlisted codes get only the cleanup above.
        switch (this.resultCode) {
            // Code -2 is the new-flag update; its separate preloadRequest is also cancelled and
            // cleared.
            case -2: {
                if (this.owner.preloadRequest != null) {
                    this.owner.preloadRequest.cancel();
                    this.owner.preloadRequest = null;
                }
                this.owner.updateNewFlag((DymListResponse)this.response);
                break;
            }
            case -1: {
                this.owner.onLoadMoreLoaded((DymListResponse)this.response);
                break;
            }
            case 105: {
                this.owner.handleRingResult((RingTaobaoListResponse)this.response);
                break;
            }
            case 136: {
                this.owner.onDataLoaded((DymListResponse)this.response);
                break;
            }
            case 137: {
                this.owner.onRefreshLoaded((DymListResponse)this.response);
                break;
            }
            case 138: {
                this.owner.openUserMainPage((MainPageResponse)this.response);
                break;
            }
        }
    }
}
