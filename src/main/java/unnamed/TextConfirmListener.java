/*
 * Confirm-dialog callback for the text screen: cancelling posts the activity's current post
 * content with the flag true, while confirming starts login with argument 1 instead.
 */
package unnamed;

import com.iflytek.ui.CreateTextActivity;

public class TextConfirmListener implements ConfirmDialogCallback {

    final CreateTextActivity activity;

    public TextConfirmListener(CreateTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        CreateTextActivity.postText(this.activity, CreateTextActivity.getPostContent(this.activity), true);
    }

    @Override
    public void onConfirm() {
        CreateTextActivity.startLogin(this.activity, 1);
    }
}
