/*
 * Load-more callback that requests another page of categories when the dialog is not busy and the
 * category manager's page index exceeds the number of categories loaded.
 */
package unnamed;

import com.iflytek.ui.create.CreateSoundDialog;

public class SoundScrollListener implements LoadMoreResultCallback {
    final CreateSoundDialog dialog;

    public SoundScrollListener(CreateSoundDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean success) {
        // For example, a page index of 30 with 20 categories triggers a request, while 20 with 20
        // does not.
        if (!CreateSoundDialog.isBusy(dialog)
                && CreateSoundDialog.getCategoryManager(dialog).getPageIndex() > CreateSoundDialog.getCategoryManager(dialog).getCategories().size()) {
            CreateSoundDialog.invokeCreateCategory(dialog);
        }
    }
}
