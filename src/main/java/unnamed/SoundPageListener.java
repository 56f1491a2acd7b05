/*
 * Load-more callback that asks the sound dialog for another page of sounds in the current
 * category, only when the dialog is not busy and the cached result shows more to fetch.
 */
package unnamed;

import com.iflytek.ui.create.CreateSoundDialog;

import java.util.List;

public class SoundPageListener implements LoadMoreResultCallback {
    final CreateSoundDialog dialog;

    public SoundPageListener(CreateSoundDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean success) {
        if (!CreateSoundDialog.isBusy(dialog)) {
            List<SoundCategory> categories =
                    CreateSoundDialog.getCategoryManager(dialog).getCategories();
            SoundCategory category = categories.get(CreateSoundDialog.getCurrentCategoryIndex(dialog));
            // Precondition: the registry already holds a result for this category, since the next
            // line reads it without a check.
            SoundListResult cached = CreateSoundDialog.getSoundLibrary(dialog).get(category.id);
            // Compares the cached page index with the number of sounds loaded; for example, 40
            // against 20 loaded sounds triggers a request, while 20 against 20 does not.
            if (cached.getPageIndex() > cached.getSounds().size()) {
                CreateSoundDialog.invokeCreateSound(dialog);
            }
        }
    }
}
