package unnamed;

import com.iflytek.ui.create.CreateWorkActivity;

public class LoginConfirmListener implements ActionListener {
    final CreateWorkActivity activity;

    public LoginConfirmListener(CreateWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        CreateWorkActivity.handleLoginResultFor(this.activity);
    }

    /**
     * Cancel does nothing. Only confirm continues with login result handling.
     */
    @Override
    public void onCancel() {
    }
}
