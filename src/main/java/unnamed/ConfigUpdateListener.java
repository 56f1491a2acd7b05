package unnamed;

import com.iflytek.ui.bussness.AnchorListDialogHelper;

/**
 * UpdateCallback delegating to AnchorListDialogHelper.
 */
public class ConfigUpdateListener implements UpdateCallback {
    final AnchorListDialogHelper helper;

    public ConfigUpdateListener(AnchorListDialogHelper owner) {
        this.helper = owner;
    }

    @Override
    public void onCompleted() {
        AnchorListDialogHelper.loadFirstPageFrom(helper);
    }

    @Override
    public void onStarted() {
        // The dialog is dismissed when the update starts. The first page loads only after
        // completion.
        AnchorListDialogHelper.dismissDialogFrom(helper);
    }
}
