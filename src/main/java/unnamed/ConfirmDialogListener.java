/*
 * Adapts tip-dialog button clicks to a ConfirmDialogCallback: the positive button reports
 * onCancel, the negative button reports onConfirm, and OK does nothing.
 */
package unnamed;

final class ConfirmDialogListener implements TipActionListener {

    final ConfirmDialogCallback listener;

    ConfirmDialogListener(ConfirmDialogCallback callback) {
        this.listener = callback;
    }

    @Override
    public void onPositiveClicked(int button) {
        listener.onCancel();
    }

    @Override
    public void onNegativeClicked(int button) {
        listener.onConfirm();
    }

    @Override
    public void onOkClicked(int button) {
    }

}
