/*
 * Runs on the detail entity's handler to apply one non-null HTTP response. It cancels the
 * request's timeout first, then dispatches by request code.
 */
package unnamed;

import android.widget.Toast;

class HttpSuccessRunnable implements Runnable {

    final DymDetailViewEntity owner;

    final int resultCode;

    final ApiResult response;

    HttpSuccessRunnable(DymDetailViewEntity dymDetailViewEntity, int requestCode, ApiResult httpResponse) {
        this.owner = dymDetailViewEntity;
        this.resultCode = requestCode;
        this.response = httpResponse;
    }

    @Override
    public void run() {
        this.owner.cancelTimeout(this.resultCode);
        // For code 138 the loading dialog is dismissed whether or not the call succeeded.
        if (this.resultCode == 138) {
            this.owner.dismissLoading();
        }
        if (this.response.isSuccess()) {
            switch (this.resultCode) {
                default: {
                    break;
                }
                // Code 143 replaces the comment page. Code -1 is a load-more page: it ends the
                // footer state and merges. Code 138 opens the user's main page.
                case 143: {
                    this.owner.setCommentPage((CommentListResult)this.response, true);
                    break;
                }
                case -1: {
                    this.owner.stopPendingLike();
                    this.owner.setCommentPage((CommentListResult)this.response, false);
                    break;
                }
                case 138: {
                    this.owner.openUserMainPage((MainPageResponse)this.response);
                }
            }
        } else {
            switch (this.resultCode) {
                case -1: {
                    this.owner.stopPendingLike();
                    break;
                }
                default: {
                    break;
                }
            }
            // On failure a -1 request first ends load-more, and then getReturnCode is shown in a
            // toast for every code.
            Toast.makeText(this.owner.context, this.response.getReturnCode(), Toast.LENGTH_LONG).show();
        }
    }

}
